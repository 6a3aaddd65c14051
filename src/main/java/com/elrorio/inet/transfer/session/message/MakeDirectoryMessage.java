package com.elrorio.inet.transfer.session.message;

public class MakeDirectoryMessage implements ControlMessage {
    public final String text;

    public MakeDirectoryMessage(String text) {
        this.text = text;
    }
}
