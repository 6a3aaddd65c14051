package com.elrorio.inet.transfer.session.message;

public class RenameMessage implements ControlMessage {
    public final String first;
    public final String second;

    public RenameMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
