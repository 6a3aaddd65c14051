/*
 * A WrappedIOException subtype whose four constructors pass the message and cause straight to the
 * parent, so callers can catch it apart from other IOExceptions.
 */
package com.elrorio.util.net;

@SuppressWarnings({"", "WeakerAccess"})
public class StreamException extends WrappedIOException {

    public StreamException() {}

    public StreamException(String message) {
        super(message);
    }

    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamException(Throwable cause) {
        super(cause);
    }

}
