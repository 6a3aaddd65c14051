/*
 * Fixes a text and a regex at construction, then maps each replacement string to the text with
 * every match replaced. For example, text "x-y" with pattern "-" maps "+" to "x+y". Both fields
 * are null-checked up front.
 */
package com.elrorio.util.functional;

import com.elrorio.util.Preconditions;

public class PatternReplacer extends Mapper<String, String> {

    private final String text;

    private final String pattern;

    public PatternReplacer(String text, String pattern) {
        Preconditions.checkNotNull(text);
        this.text = text;
        Preconditions.checkNotNull(pattern);
        this.pattern = pattern;
    }

    @Override
    public String map(String replacement) {
        return text.replaceAll(pattern, replacement);
    }
}
