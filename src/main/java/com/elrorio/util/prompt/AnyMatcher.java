package com.elrorio.util.prompt;

public class AnyMatcher extends BaseMatcher {

    public AnyMatcher(String text, int limit) {
        super(text, true, limit);
    }

    public AnyMatcher(String text, boolean required, int limit) {
        super(text, required, limit);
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
