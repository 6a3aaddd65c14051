/*
 * Wraps the JSSE HandshakeCompletedEvent of a finished TLS handshake. accept calls
 * sslHandshakeCompleted and ignores a null listener.
 */
package com.elrorio.filetransfer;

import javax.net.ssl.HandshakeCompletedEvent;

public class FileTransferSslHandshakeEvent extends FileTransferEvent {

    private final HandshakeCompletedEvent handshakeEvent;

    public FileTransferSslHandshakeEvent(Object source, HandshakeCompletedEvent handshakeEvent) {
        super(source);
        this.handshakeEvent = handshakeEvent;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.sslHandshakeCompleted(this);
    }
}
