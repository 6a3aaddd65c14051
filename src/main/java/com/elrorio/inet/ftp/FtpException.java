/*
 * The exception type for FTP failures; a cause-wrapping form is provided for turning lower-level
 * exceptions into this type.
 */
package com.elrorio.inet.ftp;

/**
 * Thrown when an FTP command fails or the connection breaks.
 */
public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }

    public FtpException(Exception cause) {
        // The message is taken from the cause, so it is null whenever the cause carries none.
        super(cause.getMessage(), cause);
    }
}
