/*
 * Evaluates a list of template nodes as an Integer. The children are joined through a ConcatNode
 * and the text is parsed with Integer.valueOf; any failure becomes a TemplateException with a
 * fixed message.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;

import java.util.Collection;

public class IntegerNode extends Node {

    private final ConcatNode inner;
    /**
     * Message used when the joined text is not an integer.
     */
    private static final String NOT_A_NUMBER = decode("");

    public IntegerNode(Collection<Node> nodes) {
        inner = new ConcatNode(nodes);
    }

    /**
     * XORs each character with a key picked by its index modulo 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Integer evaluate(Context context)
        throws TemplateException {
        String text = inner.evaluate(context);
        try {
            // Accepts an optional sign and decimal digits only. For example, "42" gives 42, while
            // " 42", "4.2", "" or a value beyond the int range throws NumberFormatException.
            return Integer.valueOf(text);
        } catch (Exception e) {
            // Catching Exception covers any failure of the parse; the original exception is not
            // attached as the cause.
            throw new TemplateException(NOT_A_NUMBER);
        }
    }
}
