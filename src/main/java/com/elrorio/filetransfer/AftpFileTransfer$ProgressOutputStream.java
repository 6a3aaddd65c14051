package com.elrorio.filetransfer;

import java.io.IOException;
import java.io.OutputStream;

class AftpFileTransfer$ProgressOutputStream extends OutputStream {

    final AftpFileTransfer transfer;
    private final OutputStream target;
    private final String remoteName;
    private final String remoteDirectory;
    private final String localPath;
    private final long startOffset;
    private final long totalSize;
    private final long reportThreshold;
    private long bytesTransferred;
    private long lastReportedBytes;

    AftpFileTransfer$ProgressOutputStream(AftpFileTransfer transfer, OutputStream target, String remoteName, String remoteDirectory,
                                          String localPath, long startOffset, long totalSize, long reportThreshold) {
        this.transfer = transfer;
        this.target = target;
        this.remoteName = remoteName;
        this.remoteDirectory = remoteDirectory;
        this.localPath = localPath;
        this.startOffset = startOffset;
        this.totalSize = totalSize;
        this.reportThreshold = reportThreshold;
    }

    public void write(int value) throws IOException {
        target.write(value);
        bytesTransferred = bytesTransferred + 1;
        reportIfDue();
    }

    public void write(byte[] buffer, int off, int len) throws IOException {
        target.write(buffer, off, len);
        bytesTransferred = bytesTransferred + len;
        reportIfDue();
    }

    public void flush() throws IOException {
        target.flush();
    }

    public void close() throws IOException {
        target.close();
    }

    private void reportIfDue() {
        if (isReportDue()) {
            fireProgress();
        }
    }

    private boolean isReportDue() {
        long delta = bytesTransferred - lastReportedBytes;
        return (delta > reportThreshold) || bytesTransferred == totalSize;
    }

    private void fireProgress() {
        lastReportedBytes = bytesTransferred;
        AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath,
                1, startOffset + bytesTransferred, 0L, totalSize));
    }
}
