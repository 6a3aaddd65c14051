package com.elrorio.util.prompt;

import com.elrorio.util.Cursor;

public interface Matchable extends Comparable {

    int UNLIMITED = Integer.MAX_VALUE;

    String getText();
    boolean isRequired();
    int getLimit();
    String match(Cursor<Candidate> candidates);
}
