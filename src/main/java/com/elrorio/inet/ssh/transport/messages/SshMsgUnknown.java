/*
 * Wraps a transport message whose type number is supplied by the caller, together with its raw
 * body, so that types with no class of their own can still be held, re-sent and dispatched. The
 * body is written verbatim with write rather than through SshString or writeString, so exactly the
 * stored bytes follow Message's part. accept routes the message to onSshMsgUnknown.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

public class SshMsgUnknown extends Message implements TransportDispatchable {

    /**
     * Raw body bytes, kept as the same array reference that getData returns.
     */
    private final byte[] data;

    private static final String TEXT;

    // decodes the obfuscated text
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TEXT = new String(chars).intern();
    }

    /**
     * The type goes straight to Message, and toString reads it back through the inherited type
     * field.
     */
    public SshMsgUnknown(int type, byte[] data) {
        super(type);
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // No SSH-string framing is added, so a reader must already know where the body ends.
        out.write(data);
    }

    @Override
    public void writeTo(SshWriter sshWriter) throws IOException {
        super.writeTo(sshWriter);
        sshWriter.write(data);
    }

    /**
     * Returns whatever onSshMsgUnknown decides for this message.
     */
    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgUnknown(this);
    }

    @Override
    public String toString() {
        // Appends the numeric type, so a message built with type 99 shows 99 after TEXT.
        return TEXT + type;
    }
}
