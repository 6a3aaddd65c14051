package com.elrorio.util.prompt;

public class AnyMatcher extends BaseMatcher {

    public AnyMatcher(String text, int position) {
        super(text, true, position);
    }

    public AnyMatcher(String text, boolean required, int position) {
        super(text, required, position);
    }

    protected boolean accepts(String value) {
        return true;
    }

    protected String describe() {
        if (!enabled && required) {
            return "<" + text + ">";
        } else {
            return super.describe();
        }
    }
}
