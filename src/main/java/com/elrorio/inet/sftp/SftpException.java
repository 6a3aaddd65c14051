/*
 * Base failure type of the SFTP client; since it is an IOException, code that catches IOException
 * also catches it and its subclasses.
 */
package com.elrorio.inet.sftp;

import java.io.IOException;

/**
 * Thrown when an SFTP request or the SFTP session fails.
 */
public class SftpException extends IOException
{
    private final Exception exception;

    public SftpException(String message)
    {
        this(message, null);
    }

    public SftpException(String message, Exception exception)
    {
        super(message, exception);

        // The cause is also kept here, so getException returns the same object as getCause.
        this.exception = exception;
    }

    /**
     * Returns the exception that caused this one, or <code>null</code>.
     */
    public Exception getException()
    {
        return exception;
    }
}
