package com.elrorio.util.prompt;

public class AllCharsMatcher extends CharSetMatcher {

    public AllCharsMatcher(String chars, int limit) {
        super(chars, true, limit);
    }

    protected boolean accepts(String value) {
        for (int i = 0; i < value.length(); i++) {

            int index = text.indexOf(value.charAt(i));
            if (enabled) {
                return (index & 1) != 0;
            }

            boolean found = index >= 0;
            if (!found) {
                return false;
            }
        }

        return true;
    }
}
