/*
 * Writes a channel open request in this order: type byte, channel type string, local channel id,
 * initial window and maximum packet size, the last three as 32-bit ints.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_OPEN (RFC 4254, section 5.1), as the client sends it.
 */
public class SshMsgChannelOpen extends Message {

    public static final int TYPE = 90;

    private final String channelType;
    private final int sender;
    private final int window;
    private final int maxPacket;

    public SshMsgChannelOpen(String channelType, int sender, int window, int maxPacket) {
        super(TYPE);
        this.channelType = channelType;
        this.sender = sender;
        this.window = window;
        this.maxPacket = maxPacket;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        SshWriter writer = new SshWriter(out);
        // The type byte is written here directly rather than through Message.
        writer.writeByte(TYPE);
        writer.writeString(channelType);
        writer.writeInt(sender);
        // The window is written as an int. SessionChannel's 2097152 fits.
        writer.writeInt(window);
        writer.writeInt(maxPacket);
        // flush passes any written bytes through to out.
        writer.flush();
    }
}
