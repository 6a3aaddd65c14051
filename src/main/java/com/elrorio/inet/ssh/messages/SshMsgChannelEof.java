/*
 * An EOF message for a channel, whose body is only the recipient number.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_EOF: no more data in this direction.
 */
public class SshMsgChannelEof extends ChannelMessage {

    public static final int TYPE = 96;

    public SshMsgChannelEof(int recipient) {
        super(TYPE, recipient);
    }

    public static SshMsgChannelEof readFrom(InputStream in) throws IOException {
        return new SshMsgChannelEof(SshUint32.readIntFrom(in));
    }
}
