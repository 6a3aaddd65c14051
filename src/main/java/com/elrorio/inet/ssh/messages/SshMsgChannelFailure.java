/*
 * A channel-request refusal, whose body is only the recipient number.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_FAILURE: a channel request was refused.
 */
public class SshMsgChannelFailure extends ChannelMessage {

    public static final int TYPE = 100;

    public SshMsgChannelFailure(int recipient) {
        super(TYPE, recipient);
    }

    public static SshMsgChannelFailure readFrom(InputStream in) throws IOException {
        return new SshMsgChannelFailure(SshUint32.readIntFrom(in));
    }
}
