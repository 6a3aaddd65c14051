/*
 * Plain checked exception with the four standard constructors and no state of its own;
 * MessageChannel.receive declares it.
 */
package com.elrorio.util.net;

public class CodecException
    extends Exception
{

    public CodecException()
    {
    }

    public CodecException(String message)
    {
        super(message);
    }

    public CodecException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CodecException(Throwable cause)
    {
        super(cause);
    }
}
