/*
 * Static byte read and write helpers that delegate directly to ByteIo with the same signatures.
 * The class cannot be instantiated.
 */
package com.elrorio.util.resource.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** See {@link ByteIo}. */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte readByte(InputStream in) throws IOException {
        return ByteIo.readByte(in);
    }

    public static void writeByte(byte value, OutputStream out) throws IOException {
        ByteIo.writeByte(value, out);
    }
}
