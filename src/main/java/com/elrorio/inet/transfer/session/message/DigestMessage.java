package com.elrorio.inet.transfer.session.message;

public class DigestMessage implements ControlMessage {
    public final byte[] data;

    public DigestMessage(byte[] data) {
        this.data = data;
    }
}
