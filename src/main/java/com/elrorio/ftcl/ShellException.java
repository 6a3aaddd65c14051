/*
 * A checked exception that carries only a message; ArgumentParser wraps command-line option errors
 * in it.
 */
package com.elrorio.ftcl;

/**
 * Thrown when a shell cannot start, e.g. on a bad command line; its message is shown alone.
 */
public class ShellException extends Exception {

    public static int buildWarnings;

    public ShellException(String message) {
        super(message);
    }
}
