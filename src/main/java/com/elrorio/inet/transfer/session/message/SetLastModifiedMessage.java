/*
 * Control frame setting the modification time of the entry at a path to the given time.
 */
package com.elrorio.inet.transfer.session.message;

public class SetLastModifiedMessage implements ControlMessage {
    public final String path;
    public final long time;

    public SetLastModifiedMessage(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
