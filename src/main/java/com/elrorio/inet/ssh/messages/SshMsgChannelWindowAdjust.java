/*
 * Carries a window increase for one channel. readFrom parses the recipient and the byte count from
 * a payload body, and writeTo appends the count after whatever ChannelMessage writes.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_WINDOW_ADJUST: the receiver may take this many more bytes.
 */
public class SshMsgChannelWindowAdjust extends ChannelMessage {

    public static final int TYPE = 93;

    /**
     * Held as a long so that the full unsigned 32-bit range fits without turning negative.
     */
    private final long bytes;

    public SshMsgChannelWindowAdjust(int recipient, long bytes) {
        super(TYPE, recipient);
        this.bytes = bytes;
    }

    public static SshMsgChannelWindowAdjust readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // Java evaluates arguments left to right, so the recipient is read before the byte count,
        // which is their order on the wire.
        return new SshMsgChannelWindowAdjust(reader.readInt(), reader.readUint32());
    }

    public long getBytes() {
        return bytes;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeLongTo(bytes, out);
    }
}
