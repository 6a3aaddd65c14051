package com.elrorio.inet.transfer.session.message;

public class BytesMessage implements Message2 {
    public final byte[] data;

    public BytesMessage(byte[] data) {
        this.data = data;
    }
}
