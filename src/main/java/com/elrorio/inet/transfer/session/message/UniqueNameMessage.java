package com.elrorio.inet.transfer.session.message;

public class UniqueNameMessage implements ControlMessage {
    public final String value;

    public UniqueNameMessage(String value) {
        this.value = value;
    }
}
