package com.elrorio.inet.transfer.session.message;

public class NamedMessage implements Message2 {
    public final String value;

    public NamedMessage(String value) {
        this.value = value;
    }
}
