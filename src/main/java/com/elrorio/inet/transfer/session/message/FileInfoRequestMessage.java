package com.elrorio.inet.transfer.session.message;

public class FileInfoRequestMessage implements ControlMessage {
    public final String value;

    public FileInfoRequestMessage(String value) {
        this.value = value;
    }
}
