/*
 * Holds and encodes a disconnect message: a uint32 reason code and a UTF-8 description. toString
 * shows both, e.g. "disconnect 11: bye".
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SSH_MSG_DISCONNECT (RFC 4253, section 11.1).
 */
public class SshMsgDisconnect extends Message {

    public static final int TYPE = 1;
    public static final int BY_APPLICATION = 11;

    private final int reason;
    private final String description;

    public SshMsgDisconnect(int reason, String description) {
        super(TYPE);
        this.reason = reason;
        this.description = description;
    }

    /**
     * Starts at the reason, so the stream must already be past what Message.writeTo writes. The
     * language tag after the description is left unread.
     */
    public static SshMsgDisconnect readFrom(InputStream in) throws IOException {
        int reason = SshUint32.readIntFrom(in);
        return new SshMsgDisconnect(reason, new String(SshString.readValue(in), StandardCharsets.UTF_8));
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeIntTo(reason, out);
        SshString.writeValue(description.getBytes(StandardCharsets.UTF_8), out);
        // The language tag, always empty here.
        SshString.writeValue(new byte[0], out);
    }

    @Override
    public String toString() {
        return "disconnect " + reason + ": " + description;
    }
}
