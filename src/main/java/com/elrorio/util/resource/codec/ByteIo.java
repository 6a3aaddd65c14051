/*
 * Static helpers for single bytes. Reading goes through SocketUtil.readByte and casts its int
 * result to a byte, and writing hands the byte to OutputStream.write.
 */
package com.elrorio.util.resource.codec;

import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes single bytes; end of stream is an {@link java.io.EOFException}. */
public final class ByteIo {

    private ByteIo() {
    }

    public static byte readByte(InputStream in) throws IOException {
        return (byte) SocketUtil.readByte(in);
    }

    public static void writeByte(byte value, OutputStream out) throws IOException {
        out.write(value);
    }
}
