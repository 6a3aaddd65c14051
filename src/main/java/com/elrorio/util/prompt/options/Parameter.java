/*
 * Base for command-line parameters: it holds a non-null name and leaves reset and take to
 * subclasses. OptionParser calls those two in that order, and all parameters share one list of
 * candidates.
 */
package com.elrorio.util.prompt.options;

import com.elrorio.util.Validation;
import com.elrorio.util.prompt.Candidate;

import java.util.List;

/**
 * A part of a command line that {@link OptionParser} fills in: it takes the first of the words
 * that it matches and that no parameter declared before it has taken.
 */
public abstract class Parameter {

    protected final String name;

    protected Parameter(String name) {
        Validation.checkNotNull(name);
        this.name = name;
    }

    /** Forgets the result of an earlier parse. */
    protected abstract void reset();

    /** Takes this parameter's words from the free candidates, marking them used. */
    protected abstract void take(List<Candidate> candidates) throws OptionException;
}
