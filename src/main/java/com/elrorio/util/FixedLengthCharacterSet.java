/*
 * Holds a fixed length and accepts every character, so subclasses override accepts to narrow the
 * allowed characters.
 */
package com.elrorio.util;

public class FixedLengthCharacterSet implements CharacterSet {
    private final int length;

    public FixedLengthCharacterSet(int length) {
        this.length = length;
    }

    public int length() {
        return length;
    }

    public boolean accepts(char c) {
        return true;
    }
}
