/*
 * Parses extended data into the same shape as plain data, keeping the bytes and dropping the data
 * type code.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_EXTENDED_DATA as received: the data of another stream, such as standard error.
 */
public class SshMsgChannelExtendedData extends SshMsgChannelData {

    public static final int TYPE = 95;

    public SshMsgChannelExtendedData(int recipient, byte[] data) {
        super(TYPE, recipient, data);
    }

    public static SshMsgChannelExtendedData readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        int recipient = reader.readInt();
        // The type code is read and discarded, so every extended stream looks the same to the
        // channel.
        reader.readUint32();
        return new SshMsgChannelExtendedData(recipient, reader.readStringAsByteArray());
    }
}
