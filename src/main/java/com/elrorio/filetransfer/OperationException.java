/*
 * Wraps another exception as a checked error and reuses that exception's message.
 */
package com.elrorio.filetransfer;

/**
 * Thrown when a {@link FileTransferFactory} cannot create a transfer.
 */
public class OperationException extends Exception {

    public OperationException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
