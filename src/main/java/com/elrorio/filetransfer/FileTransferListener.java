/*
 * Has one method per event subclass, each called by that event's accept. FtpTransfer calls them
 * synchronously on the thread doing the work. Its copies share the same listener objects, so one
 * listener may be called from several threads.
 */
package com.elrorio.filetransfer;

import java.util.EventListener;

/**
 * Receives the events a {@link FileTransfer} raises.
 */
public interface FileTransferListener extends EventListener {

    void connected(FileTransferConnectedEvent event);

    void disconnected(FileTransferDisconnectedEvent event);

    void commandSent(FileTransferCommandEvent event);

    void responseReceived(FileTransferResponseEvent event);

    void upload(FileTransferUploadEvent event);

    void download(FileTransferDownloadEvent event);

    void progress(FileTransferProgressEvent event);

    void createDir(FileTransferCreateDirEvent event);

    void deleteDir(FileTransferDeleteDirEvent event);

    void deleteFile(FileTransferDeleteFileEvent event);

    void renameFile(FileTransferRenameFileEvent event);

    void changeDir(FileTransferChangeDirEvent event);

    void sslHandshakeCompleted(FileTransferSslHandshakeEvent event);
}
