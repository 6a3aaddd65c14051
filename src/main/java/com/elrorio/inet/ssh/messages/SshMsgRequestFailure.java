/*
 * Stands for SSH_MSG_REQUEST_FAILURE, a message with no fields beyond its type.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.transport.Message;

import java.io.InputStream;

/**
 * SSH_MSG_REQUEST_FAILURE, the answer to a global request this client does not serve.
 */
public class SshMsgRequestFailure extends Message {

    public static final int TYPE = 82;

    public SshMsgRequestFailure() {
        super(TYPE);
    }

    public static SshMsgRequestFailure readFrom(InputStream in) {
        // Nothing follows the type byte, so the stream is never read.
        return new SshMsgRequestFailure();
    }
}
