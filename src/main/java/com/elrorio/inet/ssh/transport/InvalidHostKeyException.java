/*
 * Adds no behaviour to TransportException; only its type and message set it apart.
 */
package com.elrorio.inet.ssh.transport;

public class InvalidHostKeyException extends TransportException {
    public InvalidHostKeyException(String message) {
        super(message);
    }
}
