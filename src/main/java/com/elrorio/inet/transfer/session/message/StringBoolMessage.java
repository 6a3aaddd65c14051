package com.elrorio.inet.transfer.session.message;

public class StringBoolMessage implements Message2 {
    public final String name;
    public final boolean enabled;

    public StringBoolMessage(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
