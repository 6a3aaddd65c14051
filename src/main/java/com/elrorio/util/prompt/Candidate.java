package com.elrorio.util.prompt;

import com.elrorio.util.Validation;

public class Candidate {

    public final String value;
    public boolean used;

    public Candidate(String value) {
        Validation.checkNotNull(value);
        this.value = value;
        used = false;
    }

    public String toString() {
        return MESSAGES[0] + value + '\'' + MESSAGES[1] + used + '}';
    }

    private static final String[] MESSAGES = {
            "" /*enc*/,
            "" /*enc*/
    };
}
