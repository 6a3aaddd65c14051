package com.elrorio.inet.transfer.session.message;

public class IntMessage2 implements Message2 {
    public final int value;

    public IntMessage2(int value) {
        this.value = value;
    }
}
