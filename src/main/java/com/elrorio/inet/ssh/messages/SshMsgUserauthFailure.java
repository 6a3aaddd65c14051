/*
 * Parses the server's answer to a failed authentication attempt into the name list of the methods
 * that may continue.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshNameList;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_USERAUTH_FAILURE: the methods that can continue.
 */
public class SshMsgUserauthFailure extends Message {

    public static final int TYPE = 51;

    private final SshNameList methods;

    public SshMsgUserauthFailure(SshNameList methods) {
        super(TYPE);
        this.methods = methods;
    }

    public static SshMsgUserauthFailure readFrom(InputStream in) throws IOException {
        // Only the name list is read, and any field after it stays unread in the stream.
        return new SshMsgUserauthFailure(new SshReader(in).readNameList());
    }
}
