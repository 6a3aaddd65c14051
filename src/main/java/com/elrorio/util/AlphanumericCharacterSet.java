/*
 * Character set of a fixed length that accepts only letters and digits.
 */
package com.elrorio.util;

public class AlphanumericCharacterSet extends FixedLengthCharacterSet {
    public AlphanumericCharacterSet(int length) {
        super(length);
    }

    @Override
    public boolean accepts(char c) {
		return Character.isLetterOrDigit(c);
	}
}
