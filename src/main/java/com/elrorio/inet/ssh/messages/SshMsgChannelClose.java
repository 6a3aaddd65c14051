/*
 * A close message for a channel, whose body is only the recipient number read as an int.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_CLOSE.
 */
public class SshMsgChannelClose extends ChannelMessage {

    public static final int TYPE = 97;

    public SshMsgChannelClose(int recipient) {
        super(TYPE, recipient);
    }

    public static SshMsgChannelClose readFrom(InputStream in) throws IOException {
        return new SshMsgChannelClose(SshUint32.readIntFrom(in));
    }
}
