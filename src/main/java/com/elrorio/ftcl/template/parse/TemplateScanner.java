/*
 * Feeds a template string into the pipeline one character at a time: each create call returns a
 * CharToken for the next character. Once the position reaches the end of the input, create returns
 * an EndToken. The position only grows, so every call after the input is used up returns a new
 * EndToken.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.QueuedSource;
import com.elrorio.util.pipeline.Step;

/**
 * A template is just scanned as one big string; an end token is
 * produced once the input is consumed.
 */
public class TemplateScanner extends QueuedSource {

    private final String input;
    /**
     * Index of the next character to emit; toString also reports it.
     */
    private int position;
    /**
     * Pieces of toString, used from the last element to the first.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    public TemplateScanner(String input) {
        Validation.check(input);
        this.input = input;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public String toString() {
        // Shows the input and the scan position, then appends the superclass's own toString.
        return STRINGS[2] + input + '\'' +
               STRINGS[1] + position +
               STRINGS[0] + super.toString();
    }

    @Override
    protected Step create()
        throws Exception {
        // Example: for "ab" the calls return 'a', then 'b', then EndToken; an empty input gives
        // EndToken at once.
        if (position >= input.length()) {
            return new EndToken();
        }
        return new CharToken(input.charAt(position++));
    }
}
