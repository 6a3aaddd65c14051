package com.elrorio.util;

/** Turns byte arrays into text and back; callers name it only as a type. */
public interface ByteArrayFormat {
}
