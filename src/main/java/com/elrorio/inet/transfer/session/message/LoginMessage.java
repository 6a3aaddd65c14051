/*
 * Control frame carrying a user name and a password as plain strings.
 */
package com.elrorio.inet.transfer.session.message;

public class LoginMessage implements ControlMessage {
    public final String user;
    public final String password;

    public LoginMessage(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
