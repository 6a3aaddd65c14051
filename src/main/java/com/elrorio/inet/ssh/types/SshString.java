/*
 * Reads and writes SSH strings as a uint32 length followed by the bytes. The String overloads
 * encode and decode through a named charset, and an unknown charset name throws
 * UnsupportedEncodingException.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SSH <code>string</code> data type: a uint32 length followed by that many bytes.
 */
public final class SshString {

    /** Largest string accepted from the peer; an SSH packet is never larger. */
    public static final int MAX_LENGTH = 256 * 1024;

    private SshString() {
    }

    public static byte[] readValue(InputStream in) throws IOException {
        int length = SshUint32.readIntFrom(in);
        // The length arrives as a signed int, so lengths of 2^31 and above show as negative and
        // are refused too. The message prints them unsigned, e.g. 4294967295 rather than -1.
        if (length < 0 || length > MAX_LENGTH)
            throw new IOException("Bad string length " + (length & 0xffffffffL));
        return SocketUtil.readFully(new byte[length], in);
    }

    public static String readValue(InputStream in, String charset) throws IOException {
        return new String(readValue(in), charset);
    }

    public static void writeValue(byte[] value, OutputStream out) throws IOException {
        SshUint32.writeIntTo(value.length, out);
        out.write(value);
    }

    public static void writeValue(String value, String charset, OutputStream out) throws IOException {
        writeValue(value.getBytes(charset), out);
    }
}
