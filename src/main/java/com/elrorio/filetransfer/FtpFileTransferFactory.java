/*
 * Constructs an FtpTransfer from the host, the credentials and an optional port, then applies the
 * generic settings. Any exception from either step comes back as an OperationException.
 */
package com.elrorio.filetransfer;

/**
 * Creates {@link FtpTransfer}s.
 */
public class FtpFileTransferFactory implements FileTransferFactory {

    public FileTransfer transferFor(FileTransferParameters parameters) throws OperationException {
        FileTransfer transfer;
        try {
            transfer = new FtpTransfer(
                    parameters.getHostname(),
                    parameters.getUsername(),
                    parameters.getPassword(),
                    parameters.getPort());
            parameters.applyTo(transfer);
        } catch (Exception e) {
            throw new OperationException(e);
        }
        return transfer;
    }
}
