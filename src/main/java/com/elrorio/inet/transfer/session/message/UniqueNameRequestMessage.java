/*
 * Control frame asking for a name within a directory, giving the directory and a base name.
 */
package com.elrorio.inet.transfer.session.message;

public class UniqueNameRequestMessage implements ControlMessage {
    public final String directory;
    public final String name;

    public UniqueNameRequestMessage(String directory, String name) {
        this.directory = directory;
        this.name = name;
    }
}
