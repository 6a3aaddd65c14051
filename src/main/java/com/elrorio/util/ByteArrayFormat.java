package com.elrorio.util;

/** Turns byte arrays into text and back. */
public interface ByteArrayFormat {

    String format(byte[] bytes);

    byte[] parse(String text);
}
