/*
 * Represents the type 21 transport message, which has no body of its own. Both readFrom variants
 * only null-check their argument and return a fresh instance without reading anything. No writeTo
 * is overridden, so serialisation is entirely Message's.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Preconditions;

import java.io.InputStream;

public class SshMsgNewKeys extends Message {

    public static final int TYPE = 21;

    private static final String TEXT;

    // decodes the obfuscated text
    static {
        // Uses the same index-modulo-5 XOR cycle as the other message classes, with this class's
        // own five keys, and toString returns the interned result.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TEXT = new String(chars).intern();
    }

    /**
     * Reads no bytes, so the stream position is unchanged after the call.
     */
    public static SshMsgNewKeys readFrom(InputStream in) {
        Preconditions.checkNotNull(in);
        return new SshMsgNewKeys();
    }

    public static Message readFrom(SshReader sshReader) {
        Preconditions.checkNotNull(sshReader);
        return new SshMsgNewKeys();
    }

    public SshMsgNewKeys() {
        super(TYPE);
    }

    @Override
    public String toString() {
        return TEXT;
    }
}
