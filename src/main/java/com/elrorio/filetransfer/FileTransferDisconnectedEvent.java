/*
 * Raised when a live connection is closed and carries the host name. accept calls disconnected and
 * ignores a null listener.
 */
package com.elrorio.filetransfer;

public class FileTransferDisconnectedEvent extends FileTransferEvent {

    private final String hostname;

    public FileTransferDisconnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.disconnected(this);
    }
}
