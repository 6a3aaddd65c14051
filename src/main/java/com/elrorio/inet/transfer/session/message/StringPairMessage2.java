package com.elrorio.inet.transfer.session.message;

public class StringPairMessage2 implements Message2 {
    public final String first;
    public final String second;

    public StringPairMessage2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
