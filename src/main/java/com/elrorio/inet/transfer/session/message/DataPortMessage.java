package com.elrorio.inet.transfer.session.message;

public class DataPortMessage implements ControlMessage {
    public final int value;

    public DataPortMessage(int value) {
        this.value = value;
    }
}
