/*
 * Names a template variable and evaluates to whatever the Context holds under that name;
 * ExpressionState creates one for each non-empty name it collects.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;
import com.elrorio.util.Validation;

public class VariableNode extends Node {

    /**
     * Name as written in the template, without the surrounding delimiters.
     */
    public final String name;
    /**
     * toString pieces: the first comes before the name, the second after the closing quote.
     */
    private static final String[] STRINGS = {decode(""), decode("")};

    public VariableNode(String name) {
        Validation.check(name);
        this.name = name;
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
                    key = 102;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Object evaluate(Context context)
        throws TemplateException {
        // Lookup is left entirely to Context; this node adds no default or check of its own.
        return context.getVariable(name);
    }

    public String toString() {
        // super.toString() is Object's, since Node defines none, so it adds the class name and
        // hash code.
        return STRINGS[0] + name + '\'' +
               STRINGS[1] + super.toString();
    }
}
