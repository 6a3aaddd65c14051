/*
 * Raised for each command sent; holds only its source, and accept calls commandSent unless the
 * listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferCommandEvent extends FileTransferEvent {

    public FileTransferCommandEvent(Object source) {
        super(source);
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.commandSent(this);
    }
}
