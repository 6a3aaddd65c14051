/*
 * The single checked exception of the transfer API.
 */
package com.elrorio.filetransfer;

/**
 * Thrown when a {@link FileTransfer} job fails.
 */
public class FileTransferException extends Exception {

    public FileTransferException(String message) {
        super(message);
    }

    /**
     * Takes the cause's message as its own, so the text shows without unwrapping.
     */
    public FileTransferException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    /**
     * Returns the given exception itself when it is a {@link FileTransferException}, else one that wraps it.
     */
    public static FileTransferException wrap(Exception e) {
        // Returning an existing FileTransferException unchanged keeps only one layer of wrapping
        // when calls nest.
        if (e instanceof FileTransferException) {
            return (FileTransferException) e;
        }
        return new FileTransferException(e);
    }
}
