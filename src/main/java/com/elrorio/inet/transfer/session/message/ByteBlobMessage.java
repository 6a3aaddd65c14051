package com.elrorio.inet.transfer.session.message;

public class ByteBlobMessage implements Message2 {
    public final byte[] data;

    public ByteBlobMessage(byte[] data) {
        this.data = data;
    }
}
