package com.elrorio.inet.transfer.session.message;

public class NameMessage implements Message2 {
    public final String value;

    public NameMessage(String value) {
        this.value = value;
    }
}
