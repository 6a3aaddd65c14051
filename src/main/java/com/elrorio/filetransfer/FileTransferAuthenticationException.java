/*
 * Fixed message, no cause; FtpTransfer.connect throws it for a failed login.
 */
package com.elrorio.filetransfer;

/**
 * Thrown when the remote host rejects the login.
 */
public class FileTransferAuthenticationException extends FileTransferException {

    public FileTransferAuthenticationException() {
        super("login rejected");
    }
}
