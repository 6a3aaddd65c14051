/*
 * Checked exception that carries only a message about a failed word match.
 */
package com.elrorio.util.prompt;

/**
 * Thrown when words cannot be matched against a {@link MatchTable}.
 */
public class MatchException extends Exception {

    public MatchException(String message) {
        super(message);
    }
}
