/*
 * One constant that writes the high byte first, e.g. 0x1234 becomes 0x12, 0x34.
 */
package com.elrorio.util;

/** Byte order of multi-byte values. */
public enum Endianness {
    BIG_ENDIAN;

    public byte[] encodeShort(short value, byte[] target, int offset) {
        target[offset] = (byte) (value >>> 8);
        target[offset + 1] = (byte) value;
        return target;
    }

    public short decodeShort(byte[] source, int offset) {
        // Masking with 0xFF stops sign extension; the bytes 0xFF, 0xFE decode to -2.
        return (short) (((source[offset] & 0xFF) << 8) | (source[offset + 1] & 0xFF));
    }
}
