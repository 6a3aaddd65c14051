/*
 * Raised after a successful connect and carries the host name. accept calls connected on the
 * listener and does nothing for a null one.
 */
package com.elrorio.filetransfer;

public class FileTransferConnectedEvent extends FileTransferEvent {

    private final String hostname;

    public FileTransferConnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.connected(this);
    }
}
