package com.elrorio.util.prompt;

public class AllCharsMatcher extends CharSetMatcher {

    public AllCharsMatcher(String chars, int position) {
        super(chars, true, position);
    }

    protected boolean accepts(String value) {
        for (int i = 0; i < value.length(); i++) {

            int index = text.indexOf(value.charAt(i));
            if (enabled) {
                return (index & 1) != 0;
            }

            if (index < 0) {
                return false;
            }
        }

        return true;
    }
}
