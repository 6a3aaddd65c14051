/*
 * Holds a channel request with its type, a want-reply flag and raw type-specific bytes. readFrom
 * takes everything after the flag as those bytes. writeTo writes them back unframed, so callers
 * must pass them already encoded, as start does with its SSH-string argument.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_REQUEST (RFC 4254, section 5.4): request type, want-reply and the
 * type's own fields.
 */
public class SshMsgChannelRequest extends ChannelMessage {

    public static final int TYPE = 98;

    private final String requestType;
    private final boolean wantReply;
    private final byte[] requestData;

    public SshMsgChannelRequest(int recipient, String requestType, boolean wantReply, byte[] requestData) {
        super(TYPE, recipient);
        this.requestType = requestType;
        this.wantReply = wantReply;
        this.requestData = requestData;
    }

    public static SshMsgChannelRequest readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // readAllBytes takes the rest of the stream, so `in` must end where the message body ends.
        return new SshMsgChannelRequest(reader.readInt(), reader.readString(), reader.readBooleanValue(),
                reader.readAllBytes());
    }

    public String getRequestType() {
        return requestType;
    }

    public boolean getWantReply() {
        return wantReply;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshWriter writer = new SshWriter(out);
        writer.writeString(requestType);
        writer.writeBooleanValue(wantReply);
        // The data is written raw, with no length prefix, because it already holds encoded fields.
        writer.write(requestData);
        writer.flush();
    }
}
