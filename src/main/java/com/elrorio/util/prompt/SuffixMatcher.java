package com.elrorio.util.prompt;

import com.elrorio.util.Cursor;
import com.elrorio.util.Preconditions;

public class SuffixMatcher extends BaseMatcher {

    private String suffix;

    public SuffixMatcher(String text, boolean required, int position) {
        this(text, "", required, position);
    }

    public SuffixMatcher(String text, String suffix, boolean required, int position) {
        super(text, required, position);
        Preconditions.checkNotNull(suffix);
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    protected String describe() {
        return text + " " + OPEN + suffix + CLOSE;
    }

    protected String select(Candidate candidate, Cursor<Candidate> cursor) {
        super.select(candidate, cursor);

        Candidate next = cursor.next();
        Preconditions.checkFalse(next.used, MESSAGE);
        next.used = true;
        
        return next.value;
    }

    private static final String MESSAGE = "" /*enc*/;
}
