/*
 * Builds an FtpsTransfer from the host, user, password and port in the parameters, then lets the
 * parameters configure it.
 */
package com.elrorio.filetransfer;

/**
 * Creates {@link FtpsTransfer}s (explicit TLS).
 */
public class FtpsFileTransferFactory implements FileTransferFactory {

    public FileTransfer transferFor(FileTransferParameters parameters) throws OperationException {
        FileTransfer transfer;
        try {
            transfer = new FtpsTransfer(
                    parameters.getHostname(),
                    parameters.getUsername(),
                    parameters.getPassword(),
                    parameters.getPort());
            parameters.applyTo(transfer);
        } catch (Exception e) {
            // Any failure, whether from the constructor or from applyTo, reaches the caller as one
            // checked OperationException.
            throw new OperationException(e);
        }
        return transfer;
    }
}
