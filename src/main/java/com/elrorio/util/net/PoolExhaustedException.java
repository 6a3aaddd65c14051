package com.elrorio.util.net;

/**
 * Exception thrown when a {@link PortPool} is exhausted.
 *
 */
public final class PoolExhaustedException
    extends Exception
{
    public PoolExhaustedException(String message)
    {
        super(message);
    }
}
