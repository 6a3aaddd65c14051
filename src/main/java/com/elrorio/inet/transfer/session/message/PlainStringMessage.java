package com.elrorio.inet.transfer.session.message;

public class PlainStringMessage implements Message2 {
    public final String text;

    public PlainStringMessage(String text) {
        this.text = text;
    }
}
