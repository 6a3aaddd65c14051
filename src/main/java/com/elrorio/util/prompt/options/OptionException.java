/*
 * Checked exception for command-line parsing failures, optionally keeping a cause such as a failed
 * conversion.
 */
package com.elrorio.util.prompt.options;

/**
 * Thrown when a command line does not fit the parameters it is parsed against.
 */
public class OptionException extends Exception {

    public OptionException(String message) {
        super(message);
    }

    public OptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
