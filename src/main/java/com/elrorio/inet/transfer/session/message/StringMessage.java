package com.elrorio.inet.transfer.session.message;

public class StringMessage implements Message2 {
    public final String value;

    public StringMessage(String value) {
        this.value = value;
    }
}
