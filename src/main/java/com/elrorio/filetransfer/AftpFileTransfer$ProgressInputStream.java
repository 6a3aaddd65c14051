package com.elrorio.filetransfer;

import java.io.IOException;
import java.io.InputStream;

class AftpFileTransfer$ProgressInputStream extends InputStream {

    final AftpFileTransfer transfer;
    private final InputStream source;
    private final String remoteName;
    private final String remoteDirectory;
    private final String localPath;
    private final long startOffset;
    private final long totalSize;
    private final long reportThreshold;
    private long bytesTransferred;
    private long lastReportedBytes;

    AftpFileTransfer$ProgressInputStream(AftpFileTransfer transfer, InputStream source, String remoteName, String remoteDirectory,
                                         String localPath, long startOffset, long totalSize, long reportThreshold) {
        this.transfer = transfer;
        this.source = source;
        this.remoteName = remoteName;
        this.remoteDirectory = remoteDirectory;
        this.localPath = localPath;
        this.startOffset = startOffset;
        this.totalSize = totalSize;
        this.reportThreshold = reportThreshold;
    }

    public int read() throws IOException {
        int b = source.read();
        if (b != -1) {
            bytesTransferred = bytesTransferred + 1;
            reportIfDue();
        }
        return b;
    }

    public int read(byte[] buffer, int off, int len) throws IOException {
        int read = source.read(buffer, off, len);
        if (read != -1) {
            bytesTransferred = bytesTransferred + read;
            reportIfDue();
        }
        return read;
    }

    public long skip(long n) throws IOException {
        long skipped = source.skip(n);
        if (skipped != -1) {
            bytesTransferred = bytesTransferred + skipped;
            reportIfDue();
        }
        return skipped;
    }

    public int available() throws IOException {
        return source.available();
    }

    public void close() throws IOException {
        source.close();
    }

    public void mark(int readLimit) {
        source.mark(readLimit);
    }

    public void reset() throws IOException {
        source.reset();
    }

    public boolean markSupported() {
        return source.markSupported();
    }

    private void reportIfDue() {
        if (isReportDue()) {
            fireProgress();
        }
    }

    private boolean isReportDue() {
        long delta = bytesTransferred - lastReportedBytes;
        return delta > reportThreshold;
    }

    private void fireProgress() {
        lastReportedBytes = bytesTransferred;
        AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath,
                0, startOffset + bytesTransferred, 0L, totalSize));
    }
}
