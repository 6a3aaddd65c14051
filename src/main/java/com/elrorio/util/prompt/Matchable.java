package com.elrorio.util.prompt;

import com.elrorio.util.Cursor;

public interface Matchable extends Comparable {

    int ANY_POSITION = Integer.MAX_VALUE;

    String getText();
    boolean isRequired();
    int getPosition();
    String match(Cursor<Candidate> candidates);
}
