/*
 * Control frame sending a file to a path from a byte offset, with a flag for compressed data.
 */
package com.elrorio.inet.transfer.session.message;

public class UploadMessage implements ControlMessage {
    public final String path;
    public final long offset;
    public final boolean compressed;

    public UploadMessage(String path, long offset, boolean compressed) {
        this.path = path;
        this.offset = offset;
        this.compressed = compressed;
    }
}
