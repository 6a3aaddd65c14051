package com.elrorio.inet.transfer.session.message;

public class UploadIdMessage implements ControlMessage {
    public final int value;

    public UploadIdMessage(int value) {
        this.value = value;
    }
}
