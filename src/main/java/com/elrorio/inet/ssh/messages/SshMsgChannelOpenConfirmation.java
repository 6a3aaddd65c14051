/*
 * Holds the server's reply to a channel open. It carries the recipient channel, the server's own
 * channel id, and the window and maximum packet size the server grants.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_OPEN_CONFIRMATION: the server's channel number, window and packet size.
 */
public class SshMsgChannelOpenConfirmation extends ChannelMessage {

    public static final int TYPE = 91;

    private final int sender;
    private final long window;
    private final long maxPacket;

    public SshMsgChannelOpenConfirmation(int recipient, int sender, long window, long maxPacket) {
        super(TYPE, recipient);
        this.sender = sender;
        this.window = window;
        this.maxPacket = maxPacket;
    }

    public static SshMsgChannelOpenConfirmation readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // Arguments are evaluated left to right, matching the wire order. The window and packet
        // size are read as uint32 into a long, so large values stay positive.
        return new SshMsgChannelOpenConfirmation(reader.readInt(), reader.readInt(),
                reader.readUint32(), reader.readUint32());
    }

    public int getSender() {
        return sender;
    }

    public long getWindow() {
        return window;
    }

    public long getMaxPacket() {
        return maxPacket;
    }
}
