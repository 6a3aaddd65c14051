/*
 * Event object for the end of one server-to-server file copy, carrying both Ftp ends and the
 * file's name.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Fired by {@link Fxp} when the copy of a file between two servers ends.
 */
public class FxpEndEvent extends EventObject {

    private final Ftp target;
    private final String filename;

    /**
     * The Ftp passed as source becomes the EventObject source; the second Ftp is kept as target.
     */
    public FxpEndEvent(Ftp source, Ftp target, String filename) {
        super(source);
        this.target = target;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
