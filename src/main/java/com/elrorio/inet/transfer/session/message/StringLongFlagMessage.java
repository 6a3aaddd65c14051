package com.elrorio.inet.transfer.session.message;

public class StringLongFlagMessage implements Message2 {
    public final String text;
    public final long value;
    public final boolean flag;

    public StringLongFlagMessage(String text, long value, boolean flag) {
        this.text = text;
        this.value = value;
        this.flag = flag;
    }
}
