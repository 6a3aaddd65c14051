/*
 * Carries one input character through the parsing pipeline. accept hands it to a CharVisitor (the
 * text state, the expression state or a delimiter matcher), which buffers it, matches it or
 * requeues it.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class CharToken extends Step<CharVisitor> {

    public final char value;
    /**
     * Computed once when the class loads, by passing a literal through decode.
     */
    private static final String TO_STRING_PREFIX = decode("");

    public CharToken(char value) {
        this.value = value;
    }

    /**
     * XORs each character with one of five fixed keys picked by its index modulo 5, so the keys
     * repeat every five characters, and then interns the resulting string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void accept(CharVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitChar(this, source);
    }

    public String toString() {
        // Renders as the prefix, then the character itself, then a closing brace.
        return TO_STRING_PREFIX + value + '}';
    }
}
