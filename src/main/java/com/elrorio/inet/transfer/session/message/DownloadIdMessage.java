package com.elrorio.inet.transfer.session.message;

public class DownloadIdMessage implements ControlMessage {
    public final int value;

    public DownloadIdMessage(int value) {
        this.value = value;
    }
}
