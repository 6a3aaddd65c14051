/*
 * Reads and writes 64-bit values through LongIo. Java longs are signed, so values above
 * Long.MAX_VALUE come back negative and callers must treat them as unsigned.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.codec.LongIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SSH <code>uint64</code> data type: eight bytes, most significant first.
 */
public final class SshUint64 {

    private SshUint64() {
    }

    public static long readLongFrom(InputStream in) throws IOException {
        return LongIo.readLong(in);
    }

    public static void writeLongTo(long value, OutputStream out) throws IOException {
        LongIo.writeLong(value, out);
    }
}
