/*
 * Wraps a pattern string and hands all matching to FileEnumerator.matchesPattern, pattern first
 * and text second.
 */
package com.elrorio.util;

/**
 * A name pattern: {@code ?} matches one character, {@code *} any run of characters, and
 * {@code |} separates alternatives (see {@link FileEnumerator#matchesPattern(String, String)}).
 */
public class WildcardPattern {

    private final String pattern;

    public WildcardPattern(String pattern) {
        // Rejecting null here means matches and toString never see a null pattern.
        Preconditions.checkNotNull(pattern);
        this.pattern = pattern;
    }

    public boolean matches(String text) {
        return FileEnumerator.matchesPattern(pattern, text);
    }

    @Override
    public String toString() {
        return pattern;
    }
}
