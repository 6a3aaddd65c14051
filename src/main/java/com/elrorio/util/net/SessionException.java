/*
 * Checked exception with the four usual constructors and a wrap helper, built the same way as
 * ChannelException.
 */
package com.elrorio.util.net;

public class SessionException extends Exception
{

    /**
     * An existing SessionException passes through unchanged; any other Throwable, null included,
     * becomes the cause of a new one.
     */
    public static SessionException wrap(Throwable t)
    {
        return (t instanceof SessionException) ? (SessionException)t : new SessionException(t);
    }

    public SessionException()
    {
    }

    public SessionException(String message)
    {
        super(message);
    }

    public SessionException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SessionException(Throwable cause)
    {
        super(cause);
    }
}
