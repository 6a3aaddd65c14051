/*
 * Carries the service name of a type 5 transport message, in the same layout as the accept message
 * but with the array roles swapped. TEXTS[0] is the charset for the InputStream read and write,
 * and TEXTS[1] prefixes toString. Read failures are not caught here, so both readFrom variants
 * pass IOException on to the caller.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgServiceRequest extends Message {

    public static final int TYPE = 5;

    private final String serviceName;

    /**
     * Index 0 is the charset name for the String and getBytes conversions, and index 1 is the
     * toString prefix, the reverse of SshMsgServiceAccept.
     */
    private static final String[] TEXTS;

    // decodes the obfuscated texts
    static {
        // Each character is XORed with the key for its index modulo 5, so index 3 uses 105 and
        // index 8 uses it again.
        String[] texts = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        texts[0] = new String(chars).intern();
        char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars1[i] = (char) (chars1[i] ^ key);
        }
        texts[1] = new String(chars1).intern();
        TEXTS = texts;
    }

    /**
     * A stream failure or an unsupported TEXTS[0] charset surfaces as IOException, with no
     * empty-name fallback.
     */
    public static SshMsgServiceRequest readFrom(InputStream in) throws IOException {
        Preconditions.checkNotNull(in);
        return new SshMsgServiceRequest(new String(SshString.readValue(in), TEXTS[0]));
    }

    public static Message readFrom(SshReader sshReader) throws IOException {
        Preconditions.checkNotNull(sshReader);
        // readString does the decoding on this path, so TEXTS[0] plays no part here.
        String serviceName = sshReader.readString();
        return new SshMsgServiceRequest(serviceName);
    }

    public SshMsgServiceRequest(String serviceName) {
        super(TYPE);
        Preconditions.checkNotNull(serviceName);
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // Must use the same charset as readFrom(InputStream) so that the name round-trips through
        // the stream methods.
        SshString.writeValue(serviceName.getBytes(TEXTS[0]), out);
    }

    @Override
    public void writeTo(SshWriter sshWriter) throws IOException {
        super.writeTo(sshWriter);
        sshWriter.writeString(serviceName);
    }

    @Override
    public String toString() {
        // The name is appended after the TEXTS[1] prefix.
        return TEXTS[1] + serviceName;
    }
}
