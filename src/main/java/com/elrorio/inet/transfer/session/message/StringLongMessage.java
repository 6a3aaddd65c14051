package com.elrorio.inet.transfer.session.message;

public class StringLongMessage implements Message2 {
    public final String name;
    public final long value;

    public StringLongMessage(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
