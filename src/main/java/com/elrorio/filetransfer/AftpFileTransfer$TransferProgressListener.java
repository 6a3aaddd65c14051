package com.elrorio.filetransfer;

import com.elrorio.inet.client.ProgressListener;

class AftpFileTransfer$TransferProgressListener implements ProgressListener {

    private final String remoteName;
    private final String remoteDirectory;
    private final String localPath;
    private final int direction;
    private final long startOffset;
    private final long totalSize;
    final AftpFileTransfer transfer;

    public AftpFileTransfer$TransferProgressListener(AftpFileTransfer transfer, String remoteName, String remoteDirectory,
                                                     String localPath, int direction, long startOffset, long totalSize) {
        this.transfer = transfer;
        this.remoteName = remoteName;
        this.remoteDirectory = remoteDirectory;
        this.localPath = localPath;
        this.direction = direction;
        this.startOffset = startOffset;
        this.totalSize = totalSize;
    }

    public void onTransferFileProgress(long amountCompleted) {
        AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath, direction,
                startOffset + amountCompleted, 0L, totalSize));
    }
}
