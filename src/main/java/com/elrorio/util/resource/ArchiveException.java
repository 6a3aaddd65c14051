/*
 * Checked exception for archive failures, with the four usual constructors that pass an optional
 * message and cause up to Exception.
 */
package com.elrorio.util.resource;

public class ArchiveException extends Exception {

    public ArchiveException() {
    }

    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArchiveException(Throwable cause) {
        super(cause);
    }

}
