/*
 * Predicate that accepts an object when its toString value appears in the held list of names,
 * compared by List.contains and therefore by String.equals.
 */
package com.elrorio.util.resource;

import com.elrorio.util.functional.Predicate;

import java.util.List;

public class StringListFilter extends Predicate<Object> {

    private final List<String> names;

    private static final String TO_STRING_PREFIX = decode("");

    public StringListFilter(List<String> names) {
        // The list is kept by reference, so later changes to it change what the filter accepts.
        this.names = names;
    }

    @Override
    public boolean test(Object o) {
        // Each test scans the list linearly, and a null argument throws NullPointerException from
        // toString.
        return names.contains(o.toString());
    }

    @Override
    public String toString() {
        // The list prints through its own toString after the stored prefix, and the text ends with
        // a brace.
        return TO_STRING_PREFIX +
            names +
            '}';
    }

    // Reverses the XOR masking of the stored text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
