/*
 * Control frame asking for the digest of the file at a path.
 */
package com.elrorio.inet.transfer.session.message;

public class DigestRequestMessage implements ControlMessage {
    public final String path;

    public DigestRequestMessage(String path) {
        this.path = path;
    }
}
