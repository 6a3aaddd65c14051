/*
 * Abstract BaseMatcher subclass whose constructor passes the character set, required flag and
 * position straight up unchanged.
 */
package com.elrorio.util.prompt;

/**
 * A matcher whose text is a set of characters that a word is checked against.
 */
public abstract class CharSetMatcher extends BaseMatcher {

    protected CharSetMatcher(String chars, boolean required, int position) {
        super(chars, required, position);
    }
}
