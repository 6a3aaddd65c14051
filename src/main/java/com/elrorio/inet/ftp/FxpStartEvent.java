/*
 * Event object for the start of one server-to-server file copy, carrying both Ftp ends and the
 * file's name.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Fired by {@link Fxp} when the copy of a file between two servers begins.
 */
public class FxpStartEvent extends EventObject {

    private final Ftp target;
    private final String filename;

    /**
     * The Ftp passed as source becomes the EventObject source; the second Ftp is kept as target.
     */
    public FxpStartEvent(Ftp source, Ftp target, String filename) {
        super(source);
        this.target = target;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
