package com.elrorio.inet.transfer.session.message;

public class IntMessage implements Message2 {
    public final int value;

    public IntMessage(int value) {
        this.value = value;
    }
}
