/*
 * Builds an SftpTransfer from the parameters' host, user, password and port, then applies the
 * parameters to it. Any exception from either step, checked or runtime, is rethrown wrapped in
 * OperationException, so a transfer whose setup failed is never returned.
 */
package com.elrorio.filetransfer;

public class SftpFileTransferFactory implements FileTransferFactory {

    public FileTransfer transferFor(FileTransferParameters parameters) throws OperationException {
        FileTransfer transfer;
        try {
            transfer = new SftpTransfer(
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
