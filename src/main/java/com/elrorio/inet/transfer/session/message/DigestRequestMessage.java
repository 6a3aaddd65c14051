package com.elrorio.inet.transfer.session.message;

public class DigestRequestMessage implements ControlMessage {
    public final String text;

    public DigestRequestMessage(String text) {
        this.text = text;
    }
}
