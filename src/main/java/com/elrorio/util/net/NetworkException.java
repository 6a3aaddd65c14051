/*
 * WrappedIOException subtype with the four standard constructors; DefaultMessageStream.send throws
 * it when encoding, writing or flushing a message fails.
 */
package com.elrorio.util.net;

public class NetworkException
    extends WrappedIOException
{

    public NetworkException()
    {
    }

    public NetworkException(String string)
    {
        super(string);
    }

    public NetworkException(String string, Throwable t)
    {
        super(string, t);
    }

    public NetworkException(Throwable ex)
    {
        super(ex);
    }
}
