/*
 * Reports how far one transfer has come. FtpTransfer raises it at most once per 100 KiB, and again
 * when the byte count reaches the known size. accept calls progress unless the listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferProgressEvent extends FileTransferEvent {

    private final String filename;
    private final String path;
    private final String localPath;
    /**
     * 0 for uploads and 1 for downloads, as FtpTransfer sets it.
     */
    private final int direction;
    private final long bytesTransferred;
    private final long elapsed;
    /**
     * -1 when the size is unknown, as for downloads in FtpTransfer.
     */
    private final long totalSize;

    public FileTransferProgressEvent(Object source, String filename, String path, String localPath, int direction, long bytesTransferred, long elapsed, long totalSize) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.localPath = localPath;
        this.direction = direction;
        this.bytesTransferred = bytesTransferred;
        this.elapsed = elapsed;
        this.totalSize = totalSize;
    }

    public String getFilename() {
        return filename;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.progress(this);
    }
}
