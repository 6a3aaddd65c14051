package com.elrorio.inet.transfer.session.message;

public class TextMessage implements Message2 {
    public final String text;

    public TextMessage(String text) {
        this.text = text;
    }
}
