/*
 * An IOException that wraps arbitrary throwables and attaches the cause through initCause. When
 * enabled is false, wrap returns an existing WrappedIOException unchanged and wraps any other
 * throwable in a new one. NetUtils reads the public static enabled flag as well.
 */
package com.elrorio.util.net;

import java.io.IOException;

@SuppressWarnings({"", "WeakerAccess"})
public class WrappedIOException extends IOException {

    public WrappedIOException() {}

    public WrappedIOException(String message) {
        super(message);
    }

    public WrappedIOException(String message, Throwable cause) {
        super(message);
        // super(message) leaves the cause unset, so the single initCause call allowed on a
        // throwable attaches it here.
        initCause(cause);
    }

    public WrappedIOException(Throwable cause) {
        // With only a cause, getMessage stays null, unlike IOException(Throwable), which copies
        // the cause's toString into the message.
        initCause(cause);
    }

    public static WrappedIOException wrap(Throwable cause) {
        Throwable e  = WrappedIOException.enabled?cause: cause instanceof WrappedIOException ? cause : new WrappedIOException(cause);
        return (WrappedIOException) e;
    }

    public static boolean enabled = false;

}
