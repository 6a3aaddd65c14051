/*
 * A separate FtpException subtype, so a refused login can be caught apart from other FTP failures.
 */
package com.elrorio.inet.ftp;

/**
 * Thrown when the server rejects the user name or password.
 */
public class FtpLoginException extends FtpException {

    public FtpLoginException(String message) {
        super(message);
    }
}
