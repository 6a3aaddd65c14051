package com.elrorio.util.keystore;

public class KeyStoreAccessException extends Exception
{

    /**
     * Creates a new <code> KeyStoreAccessException </code> instance.
     */
    public KeyStoreAccessException()
    {
    }

    /**
     * Creates a new <code> KeyStoreAccessException </code> instance.
     * @param message a <code> String </code> value
     */
    public KeyStoreAccessException(String message)
    {
        super(message);
    }

    /**
     * Creates a new <code> KeyStoreAccessException </code> instance.
     * @param message a <code> String </code> value
     * @param cause   a <code> Throwable </code> value
     */
    public KeyStoreAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Creates a new <code> KeyStoreAccessException </code> instance.
     * @param cause a <code> Throwable </code> value
     */
    public KeyStoreAccessException(Throwable cause)
    {
        super(cause);
    }
}
