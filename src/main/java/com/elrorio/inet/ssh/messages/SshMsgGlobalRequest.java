/*
 * Parses a global request from the server into its request name and want-reply flag, and toString
 * returns the name.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_GLOBAL_REQUEST (RFC 4254, section 4), as received from the server.
 */
public class SshMsgGlobalRequest extends Message {

    public static final int TYPE = 80;

    private final String name;
    private final boolean wantReply;

    public SshMsgGlobalRequest(String name, boolean wantReply) {
        super(TYPE);
        this.name = name;
        this.wantReply = wantReply;
    }

    public static SshMsgGlobalRequest readFrom(InputStream in) throws IOException {
        SshReader reader = new SshReader(in);
        // The name is read before the flag because arguments are evaluated left to right. Any
        // request-specific fields after them stay unread in the stream.
        return new SshMsgGlobalRequest(reader.readString(), reader.readBooleanValue());
    }

    public boolean getWantReply() {
        return wantReply;
    }

    @Override
    public String toString() {
        return name;
    }
}
