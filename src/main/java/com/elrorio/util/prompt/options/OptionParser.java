/*
 * Wraps each argument in a Candidate, resets every parameter, lets each parameter take its words
 * in array order, and then fails on the first word still unused.
 */
package com.elrorio.util.prompt.options;

import com.elrorio.util.Validation;
import com.elrorio.util.prompt.Candidate;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills parameters from a command line. The parameters take their words in the order they are
 * declared, each the first match still free; a word that no parameter takes is an error.
 */
public class OptionParser {

    public static OptionParser create() {
        return new OptionParser();
    }

    public void parse(String[] args, Parameter[] params) throws OptionException {
        Validation.checkNotNull(args);
        Validation.checkNotNull(params);

        List<Candidate> candidates = new ArrayList<Candidate>();
        for (String arg : args) {
            candidates.add(new Candidate(arg));
        }
        // Every parameter is reset before any takes words, so results from an earlier parse on the
        // same objects never survive.
        for (Parameter param : params) {
            param.reset();
        }
        for (Parameter param : params) {
            param.take(candidates);
        }
        // Runs only after all parameters have taken their words, so a word is reported only if
        // every one of them passed it by.
        for (Candidate candidate : candidates) {
            if (!candidate.used) {
                throw new OptionException("unexpected argument: " + candidate.value);
            }
        }
    }
}
