/*
 * Represents SSH_MSG_CHANNEL_SUCCESS, whose only field is the recipient channel number, which
 * ChannelMessage keeps.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_SUCCESS: a channel request was granted.
 */
public class SshMsgChannelSuccess extends ChannelMessage {

    public static final int TYPE = 99;

    public SshMsgChannelSuccess(int recipient) {
        super(TYPE, recipient);
    }

    public static SshMsgChannelSuccess readFrom(InputStream in) throws IOException {
        // The single uint32 that follows the type byte becomes the recipient channel.
        return new SshMsgChannelSuccess(SshUint32.readIntFrom(in));
    }
}
