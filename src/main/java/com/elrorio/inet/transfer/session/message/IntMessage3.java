package com.elrorio.inet.transfer.session.message;

public class IntMessage3 implements Message2 {
    public final int value;

    public IntMessage3(int value) {
        this.value = value;
    }
}
