package com.elrorio.inet.transfer.session.message;

public class LoginMessage implements ControlMessage {
    public final String first;
    public final String second;

    public LoginMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
