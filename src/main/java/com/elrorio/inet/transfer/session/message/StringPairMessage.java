package com.elrorio.inet.transfer.session.message;

public class StringPairMessage implements Message2 {
    public final String first;
    public final String second;

    public StringPairMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
