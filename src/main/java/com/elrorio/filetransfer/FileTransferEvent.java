/*
 * Each subclass implements accept by calling its own listener method, so code that raises events
 * needs no type checks.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

/**
 * Base of the events a {@link FileTransfer} delivers to its {@link FileTransferListener}s.
 */
public abstract class FileTransferEvent extends EventObject {

    public static boolean flag;

    protected FileTransferEvent(Object source) {
        super(source);
    }

    /**
     * Delivers this event to the matching method of the listener.
     */
    public abstract void accept(FileTransferListener listener);
}
