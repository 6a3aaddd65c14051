/*
 * Control frame asking for the FileInfo of the entry at a path.
 */
package com.elrorio.inet.transfer.session.message;

public class FileInfoRequestMessage implements ControlMessage {
    public final String path;

    public FileInfoRequestMessage(String path) {
        this.path = path;
    }
}
