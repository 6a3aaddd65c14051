/*
 * Signals failures of the transport layer. Because it is an IOException, it passes through every
 * method here that is declared to throw one.
 */
package com.elrorio.inet.ssh.transport;

import java.io.IOException;

/**
 * A failure of the SSH transport layer.
 */
public class TransportException extends IOException {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Exception cause) {
        super(cause);
    }
}
