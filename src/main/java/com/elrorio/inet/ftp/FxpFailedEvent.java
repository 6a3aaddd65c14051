/*
 * Event object for a failed server-to-server file copy, carrying both Ftp ends, the file's name
 * and the exception that stopped it.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Fired by {@link Fxp} when a command of the copy of a file between two servers fails.
 */
public class FxpFailedEvent extends EventObject {

    private final Ftp target;
    private final String filename;
    private final Exception exception;

    /**
     * source becomes the EventObject source; exception is the failure as caught, kept so a
     * listener can report or inspect it.
     */
    public FxpFailedEvent(Ftp source, Ftp target, String filename, Exception exception) {
        super(source);
        this.target = target;
        this.filename = filename;
        this.exception = exception;
    }

    public String getFilename() {
        return filename;
    }

    public Exception getException() {
        return exception;
    }
}
