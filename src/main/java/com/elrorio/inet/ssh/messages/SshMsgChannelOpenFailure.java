/*
 * Holds a refused channel open, with a numeric reason code and a text description.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_OPEN_FAILURE: reason code and text.
 */
public class SshMsgChannelOpenFailure extends ChannelMessage {

    public static final int TYPE = 92;

    private final long reason;
    private final String description;

    public SshMsgChannelOpenFailure(int recipient, long reason, String description) {
        super(TYPE, recipient);
        this.reason = reason;
        this.description = description;
    }

    public static SshMsgChannelOpenFailure readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // The fields are read in wire order: recipient, reason, then description.
        return new SshMsgChannelOpenFailure(reader.readInt(), reader.readUint32(), reader.readString());
    }

    @Override
    public String toString() {
        // This text ends up in SessionChannel's "channel refused" error.
        return reason + " " + description;
    }
}
