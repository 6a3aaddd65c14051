/*
 * Checked exception with the four standard constructors; SslUpgrader's methods declare it.
 */
package com.elrorio.util.net;

public class SslException
    extends Exception
{
    public SslException()
    {
    }

    public SslException(String string)
    {
        super(string);
    }

    public SslException(String string, Throwable t)
    {
        super(string, t);
    }

    public SslException(Throwable ex)
    {
        super(ex);
    }
}
