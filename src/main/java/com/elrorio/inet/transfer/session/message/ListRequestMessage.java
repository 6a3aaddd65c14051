package com.elrorio.inet.transfer.session.message;

public class ListRequestMessage implements ControlMessage {
    public final String value;

    public ListRequestMessage(String value) {
        this.value = value;
    }
}
