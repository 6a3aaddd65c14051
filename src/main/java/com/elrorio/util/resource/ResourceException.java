/*
 * Checked exception for resource creation failures, with the four usual constructors that pass an
 * optional message and cause on to Exception.
 */
package com.elrorio.util.resource;

public class ResourceException extends Exception {

    public ResourceException() {
    }

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceException(Throwable cause) {
        super(cause);
    }

}
