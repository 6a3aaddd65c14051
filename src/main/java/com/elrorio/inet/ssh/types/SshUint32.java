/*
 * Encodes 32-bit unsigned values big-endian, on streams through IntIo and in byte arrays through
 * store and load.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SSH <code>uint32</code> data type: four bytes, most significant first.
 */
public final class SshUint32 {

    private SshUint32() {
    }

    public static int readIntFrom(InputStream in) throws IOException {
        return IntIo.readInt(in);
    }

    public static long readLongFrom(InputStream in) throws IOException {
        // Masks to unsigned: the bytes ff ff ff ff read as int -1 and become 4294967295.
        return readIntFrom(in) & 0xffffffffL;
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        IntIo.writeInt(value, out);
    }

    public static void writeLongTo(long value, OutputStream out) throws IOException {
        // Keeps only the low 32 bits: 4294967296 goes out as 0.
        writeIntTo((int) value, out);
    }

    public static void store(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static int load(byte[] buffer, int offset) {
        // Each byte is masked with 0xff before shifting, so a byte 0x80 adds 0x80 rather than a
        // sign-extended 0xffffff80.
        return ((buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }
}
