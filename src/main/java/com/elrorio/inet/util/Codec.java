package com.elrorio.inet.util;

/**
 * Turns bytes into text and back; callers name it only as a type.
 */
public interface Codec {
}
