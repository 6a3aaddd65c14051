package com.elrorio.inet.ssh.types;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SSH <code>byte</code> data type (RFC 4251, section 5).
 */
public final class SshByte {

    private SshByte() {
    }

    public static int readIntFrom(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0)
            throw new EOFException();
        return b;
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        out.write(value);
    }
}
