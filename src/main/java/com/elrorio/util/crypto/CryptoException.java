/*
 * Checked exception for setting up or using a cipher, carrying either a message or the underlying
 * cause.
 */
package com.elrorio.util.crypto;

/** A cipher could not be set up or used. */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
