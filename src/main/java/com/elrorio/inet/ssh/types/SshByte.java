/*
 * Reads one byte through SocketUtil and writes one byte. OutputStream.write keeps only the low 8
 * bits, so 256 goes out as 0 and -1 as 0xff.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.SocketUtil;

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
        return SocketUtil.readByte(in);
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        out.write(value);
    }
}
