/*
 * Checked exception with the four usual constructors and a wrap helper.
 */
package com.elrorio.util.net;

public class ChannelException
    extends Exception
{

    /**
     * An existing ChannelException comes back unchanged, so wrapping twice never nests; any other
     * Throwable becomes the cause of a new one.
     */
    public static ChannelException wrap(Throwable t)
    {
        return (t instanceof ChannelException) ? (ChannelException)t : new ChannelException(t);
    }

    public ChannelException()
    {
    }

    public ChannelException(String message)
    {
        super(message);
    }

    public ChannelException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ChannelException(Throwable cause)
    {
        super(cause);
    }
}
