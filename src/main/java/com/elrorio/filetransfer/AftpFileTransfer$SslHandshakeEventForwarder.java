package com.elrorio.filetransfer;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class AftpFileTransfer$SslHandshakeEventForwarder implements HandshakeCompletedListener {

    final AftpFileTransfer transfer;

    AftpFileTransfer$SslHandshakeEventForwarder(AftpFileTransfer transfer) {
        this.transfer = transfer;
    }

    public void handshakeCompleted(HandshakeCompletedEvent event) {
        AftpFileTransfer.dispatchEvent(transfer, new FileTransferSslHandshakeEvent(transfer, event));
    }
}
