/*
 * Carries the service name of a type 6 transport message. The InputStream path decodes and encodes
 * the name with the charset named by TEXTS[1]. The SshWriter path uses writeString, and the
 * SshReader path uses readString. Both readFrom variants turn an IOException into a message whose
 * name is the empty string, so callers never see a read failure from them.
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

public class SshMsgServiceAccept extends Message {

    public static final int TYPE = 6;

    /**
     * Never null, because the constructor rejects null and both read fallbacks supply an empty
     * string instead.
     */
    private final String serviceName;

    /**
     * Index 0 is the prefix used by toString, and index 1 is the charset name passed to the String
     * constructor and to getBytes.
     */
    private static final String[] TEXTS;

    // decodes the obfuscated texts
    static {
        // Both entries are built with the same five-key cycle, each character XORed with the key
        // for its index modulo 5, so index 6, for example, uses 16.
        String[] texts = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 117;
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
                    key = 80;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars1[i] = (char) (chars1[i] ^ key);
        }
        texts[1] = new String(chars1).intern();
        TEXTS = texts;
    }

    public static SshMsgServiceAccept readFrom(InputStream in) {
        Preconditions.checkNotNull(in);
        try {
            // An UnsupportedEncodingException for TEXTS[1] is itself an IOException, so an unknown
            // charset also falls back to the empty name.
            return new SshMsgServiceAccept(new String(SshString.readValue(in), TEXTS[1]));
        } catch (IOException e) {
            return new SshMsgServiceAccept("");
        }
    }

    public static Message readFrom(SshReader sshReader) {
        Preconditions.checkNotNull(sshReader);
        String serviceName;
        try {
            // Unlike SshMsgServiceRequest, the IOException from readString is caught here, so a
            // truncated body still produces an instance.
            serviceName = sshReader.readString();
            return new SshMsgServiceAccept(serviceName);
        } catch(IOException e) {
            return new SshMsgServiceAccept("");
        }
    }

    public SshMsgServiceAccept(String serviceName) {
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
        // Encodes with the same charset that readFrom(InputStream) decodes with, so a name written
        // here reads back unchanged through that method; getBytes may throw
        // UnsupportedEncodingException, which leaves through the IOException clause.
        SshString.writeValue(serviceName.getBytes(TEXTS[1]), out);
    }

    @Override
    public void writeTo(SshWriter sshWriter) throws IOException {
        super.writeTo(sshWriter);
        sshWriter.writeString(serviceName);
    }

    @Override
    public String toString() {
        // The name is appended after the TEXTS[0] prefix.
        return TEXTS[0] + serviceName;
    }
}
