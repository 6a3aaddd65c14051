/*
 * Control frame moving the entry at fromPath to toPath, both as plain strings.
 */
package com.elrorio.inet.transfer.session.message;

public class RenameMessage implements ControlMessage {
    public final String fromPath;
    public final String toPath;

    public RenameMessage(String fromPath, String toPath) {
        this.fromPath = fromPath;
        this.toPath = toPath;
    }
}
