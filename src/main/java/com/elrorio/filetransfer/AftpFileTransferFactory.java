/*
 * Builds an AftpFileTransfer from the parameters and uses the AFTP default port when none is
 * given. It then lets the parameters apply their generic settings, and a failure in either step
 * surfaces as one OperationException.
 */
package com.elrorio.filetransfer;

public class AftpFileTransferFactory implements FileTransferFactory {

    public FileTransfer transferFor(FileTransferParameters parameters) throws OperationException {
        FileTransfer transfer;
        try {
            Integer port = parameters.getPort();
            transfer = new AftpFileTransfer(
                    parameters.getHostname(),
                    port != null ? port : AftpFileTransfer.DEFAULT_PORT,
                    parameters.getUsername(),
                    parameters.getPassword());
            parameters.applyTo(transfer);
        } catch (Exception e) {
            throw new OperationException(e);
        }
        return transfer;
    }

}
