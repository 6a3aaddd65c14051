/*
 * Base type of the events an Ftp hands to its listeners; accept is the one method through which an
 * event reaches an FtpListener.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Base of the events an {@link Ftp} delivers to its {@link FtpListener}s.
 */
public abstract class FtpEvent extends EventObject {

    protected FtpEvent(Object source) {
        super(source);
    }

    public abstract void accept(FtpListener listener);
}
