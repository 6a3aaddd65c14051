/*
 * Holds the text of a server banner, read from a payload body and returned by toString for
 * display.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_USERAUTH_BANNER: a text the server shows before login.
 */
public class SshMsgUserauthBanner extends Message {

    public static final int TYPE = 53;

    private final String text;

    public SshMsgUserauthBanner(String text) {
        super(TYPE);
        this.text = text;
    }

    public static SshMsgUserauthBanner readFrom(InputStream in) throws IOException {
        // Only the message string is read, and any fields after it are left in the stream.
        return new SshMsgUserauthBanner(new SshReader(in).readString());
    }

    @Override
    public String toString() {
        return text;
    }
}
