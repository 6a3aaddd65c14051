package com.elrorio.inet.transfer.session.message;

public class DataKeyMessage implements ControlMessage {
    public final byte[] data;

    public DataKeyMessage(byte[] data) {
        this.data = data;
    }
}
