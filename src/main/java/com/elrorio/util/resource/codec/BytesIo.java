package com.elrorio.util.resource.codec;

import com.elrorio.util.codec.ByteArrayCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Length-prefixed byte arrays; see {@link ByteArrayCodec}. */
public final class BytesIo {

    private BytesIo() {
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return ByteArrayCodec.readBytes(in);
    }

    public static void writeBytes(byte[] bytes, OutputStream out) throws IOException {
        ByteArrayCodec.writeBytes(bytes, out);
    }

    public static void writeBytes(byte[] bytes, int offset, int length, OutputStream out) throws IOException {
        ByteArrayCodec.writeBytes(bytes, offset, length, out);
    }
}
