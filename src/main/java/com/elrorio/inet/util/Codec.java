package com.elrorio.inet.util;

/**
 * Turns bytes into text and back.
 */
public interface Codec {
    char[] encode(byte[] in);

    byte[] decode(char[] in);
}
