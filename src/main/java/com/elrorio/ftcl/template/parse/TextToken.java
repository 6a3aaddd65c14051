/*
 * Carries a run of text from a delimiter matcher back to the content state it came from, after a
 * mismatch or at end of input; that state appends it to its buffer.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class TextToken extends Step<TextVisitor> {

    /**
     * The part of the delimiter pattern matched before the mismatch or the end of input.
     */
    public final String text;
    /**
     * Computed once at class load by decode.
     */
    private static final String TO_STRING_PREFIX = decode("");

    public TextToken(String text) {
        Validation.check(text);
        this.text = text;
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
                    key = 92;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void accept(TextVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitText(this, source);
    }

    /**
     * Renders as the prefix, the text, a quote and a closing brace.
     */
    public String toString() {
        return TO_STRING_PREFIX + text + '\'' + '}';
    }
}
