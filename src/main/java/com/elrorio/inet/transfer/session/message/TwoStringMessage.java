package com.elrorio.inet.transfer.session.message;

public class TwoStringMessage implements Message2 {
    public final String first;
    public final String second;

    public TwoStringMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
