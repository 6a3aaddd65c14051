/*
 * A TransportException for a failed key exchange, made either from a message or around the
 * exception that caused it.
 */
package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.TransportException;

/**
 * A failed key exchange.
 */
public class KeyExchangeException extends TransportException {

    public KeyExchangeException(String message) {
        super(message);
    }

    public KeyExchangeException(Exception cause) {
        super(cause);
    }
}
