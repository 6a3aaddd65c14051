/*
 * Matches one command-line word made of the option name directly followed by key=value. It splits
 * the rest of the word at the first equals sign and marks that word used.
 */
package com.elrorio.util.prompt.options;

import com.elrorio.util.prompt.Candidate;

import java.util.List;

/**
 * A setting given as one word: the option's name, then {@code key=value}.
 */
public class KeyValueOption extends Parameter {

    private String key;
    private String matchedValue;

    public KeyValueOption(String name) {
        super(name);
    }

    /**
     * A match is recorded by key being non-null, and reset clears it again.
     */
    public boolean isMatched() {
        return key != null;
    }

    public String getKey() {
        return key;
    }

    public String getMatchedValue() {
        return matchedValue;
    }

    protected void reset() {
        key = null;
        matchedValue = null;
    }

    protected void take(List<Candidate> candidates) {
        for (Candidate candidate : candidates) {
            if (candidate.used || !candidate.value.startsWith(name)) {
                continue;
            }
            String rest = candidate.value.substring(name.length());
            int separator = rest.indexOf('=');
            // A separator above zero demands a non-empty key. With name "D", the word "D=x" is
            // skipped, while "Da=b=c" gives key "a" and value "b=c".
            if (separator > 0) {
                key = rest.substring(0, separator);
                matchedValue = rest.substring(separator + 1);
                candidate.used = true;
                return;
            }
        }
    }
}
