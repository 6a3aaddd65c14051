/*
 * Encodes ints as four big-endian bytes, ByteBuffer's default order, and reads them back through
 * SocketUtil.readFully.
 */
package com.elrorio.util.codec;

import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/** Four-byte big-endian ints. */
public final class IntIo {

    private IntIo() {
    }

    public static int readInt(InputStream in) throws IOException {
        return ByteBuffer.wrap(SocketUtil.readFully(new byte[4], in)).getInt();
    }

    public static void writeInt(int value, OutputStream out) throws IOException {
        // For example, 258 goes out as the bytes 00 00 01 02.
        out.write(ByteBuffer.allocate(4).putInt(value).array());
    }
}
