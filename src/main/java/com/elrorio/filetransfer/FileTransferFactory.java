/*
 * Both factories shown wrap any construction failure in OperationException.
 */
package com.elrorio.filetransfer;

/**
 * Creates a {@link FileTransfer} from {@link FileTransferParameters}.
 */
public interface FileTransferFactory {

    FileTransfer transferFor(FileTransferParameters parameters) throws OperationException;
}
