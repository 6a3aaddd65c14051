/*
 * Carries channel data as one SSH string after the recipient. readFrom and writeTo use the same
 * layout: recipient, then the length-prefixed bytes.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_DATA, and with a data type code SSH_MSG_CHANNEL_EXTENDED_DATA
 * (standard error is code 1).
 */
public class SshMsgChannelData extends ChannelMessage {

    public static final int TYPE = 94;

    private final byte[] data;

    public SshMsgChannelData(int recipient, byte[] data) {
        this(TYPE, recipient, data);
    }

    /**
     * This constructor lets the extended-data subclass reuse the data field under its own type
     * code.
     */
    protected SshMsgChannelData(int type, int recipient, byte[] data) {
        super(type, recipient);
        this.data = data;
    }

    public static SshMsgChannelData readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // The recipient is read as a signed int, matching the channel ids used as map keys.
        return new SshMsgChannelData(reader.readInt(), reader.readStringAsByteArray());
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // The data is written with its length prefix.
        SshString.writeValue(data, out);
    }
}
