/*
 * Reads and writes booleans as single stream bytes; reading goes through SocketUtil.readByte and
 * writing goes straight to the stream.
 */
package com.elrorio.util.codec;

import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Booleans as one byte (0 or 1); callers use both the short and the long names. */
public final class BoolIo {

    private BoolIo() {
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        // Any nonzero byte reads as true, so 2 or 255 count as true, not only 1.
        return SocketUtil.readByte(in) != 0;
    }

    public static void writeBoolean(boolean value, OutputStream out) throws IOException {
        // Only 0 or 1 is ever written, and nothing is flushed here.
        out.write(value ? 1 : 0);
    }

    public static boolean readBool(InputStream in) throws IOException {
        return readBoolean(in);
    }

    public static void writeBool(boolean value, OutputStream out) throws IOException {
        writeBoolean(value, out);
    }
}
