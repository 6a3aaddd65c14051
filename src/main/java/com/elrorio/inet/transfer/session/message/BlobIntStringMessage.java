package com.elrorio.inet.transfer.session.message;

public class BlobIntStringMessage implements Message2 {
    public final String text;
    public final int value;
    public final byte[] data;

    public BlobIntStringMessage(String text, int value, byte[] data) {
        this.text = text;
        this.value = value;
        this.data = data;
    }
}
