package com.elrorio.inet.transfer.session.message;

public class UniqueNameRequestMessage implements ControlMessage {
    public final String first;
    public final String second;

    public UniqueNameRequestMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
