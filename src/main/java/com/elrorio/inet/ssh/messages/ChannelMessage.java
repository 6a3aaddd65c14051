/*
 * Base class for messages addressed to a channel. It writes the recipient channel number right
 * after the header that Message writes, and the subclasses append their own fields after it.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A connection protocol message addressed to a channel (RFC 4254): its first field is
 * the recipient's channel number.
 */
public abstract class ChannelMessage extends Message {

    private final int recipient;

    protected ChannelMessage(int type, int recipient) {
        super(type);
        this.recipient = recipient;
    }

    public int getRecipient() {
        return recipient;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // The recipient is written as a 32-bit value after the Message header.
        SshUint32.writeIntTo(recipient, out);
    }
}
