/*
 * Raised for each server reply; holds only its source, and accept calls responseReceived unless
 * the listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferResponseEvent extends FileTransferEvent {

    public FileTransferResponseEvent(Object source) {
        super(source);
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.responseReceived(this);
    }
}
