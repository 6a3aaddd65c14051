/*
 * Holds a fixed piece of template text that evaluates to itself whatever the context; TextState
 * creates one for each run of plain text.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;
import com.elrorio.util.Validation;

public class LiteralNode extends Node {

    /**
     * Declared as Object but only ever set from the String constructor argument.
     */
    public final Object value;
    /**
     * Text pieces for toString: the second goes before the value and the first after it.
     */
    private static final String[] STRINGS = {decode(""), decode("")};

    public LiteralNode(String value) {
        Validation.check(value);
        this.value = value;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Object evaluate(Context context) {
        // The context is ignored, so a literal always returns the same value and cannot fail.
        return value;
    }

    public String toString() {
        // super.toString() comes from Object, since Node does not override it, and adds the class
        // name and hash code.
        return STRINGS[1] + value + STRINGS[0] + super.toString();
    }
}
