/*
 * Encodes longs as eight big-endian bytes in ByteBuffer's default order and reads them back
 * through SocketUtil.readFully into a new array.
 */
package com.elrorio.util.codec;

import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/** Eight-byte big-endian longs. */
public final class LongIo {

    private LongIo() {
    }

    public static long readLong(InputStream in) throws IOException {
        return ByteBuffer.wrap(SocketUtil.readFully(new byte[8], in)).getLong();
    }

    public static void writeLong(long value, OutputStream out) throws IOException {
        // For example, 1 goes out as seven zero bytes followed by 01.
        out.write(ByteBuffer.allocate(8).putLong(value).array());
    }
}
