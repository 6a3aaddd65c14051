/*
 * A TransportException for key and signature blob failures, built from a message or around the
 * underlying exception.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.inet.ssh.transport.TransportException;

/**
 * A key or signature blob that cannot be read, made or verified.
 */
public class KeyFormatException extends TransportException {

    public KeyFormatException(String message) {
        super(message);
    }

    public KeyFormatException(Exception cause) {
        super(cause);
    }
}
