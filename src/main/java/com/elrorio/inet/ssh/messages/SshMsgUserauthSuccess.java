/*
 * Stands for SSH_MSG_USERAUTH_SUCCESS, which has no fields, so readFrom never reads its stream.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.transport.Message;

import java.io.InputStream;

/**
 * SSH_MSG_USERAUTH_SUCCESS.
 */
public class SshMsgUserauthSuccess extends Message {

    public static final int TYPE = 52;

    public SshMsgUserauthSuccess() {
        super(TYPE);
    }

    public static SshMsgUserauthSuccess readFrom(InputStream in) {
        return new SshMsgUserauthSuccess();
    }
}
