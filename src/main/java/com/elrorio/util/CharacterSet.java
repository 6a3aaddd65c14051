/*
 * Describes how many characters to produce and which characters qualify.
 */
package com.elrorio.util;

public interface CharacterSet {
    int length();
    boolean accepts(char c);
}
