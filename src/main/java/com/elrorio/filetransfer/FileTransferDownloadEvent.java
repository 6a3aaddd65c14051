/*
 * Reports one finished download: the remote name, the remote directory, the local path and the
 * outcome. accept calls download unless the listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferDownloadEvent extends FileTransferEvent {

    private final String filename;
    private final String path;
    private final String localPath;
    /**
     * The number of bytes written to the local stream, as FtpTransfer counts them.
     */
    private final long size;
    /**
     * In FtpTransfer, the milliseconds from the start of the retrieve to its end.
     */
    private final long time;
    private final boolean interrupted;

    public FileTransferDownloadEvent(Object source, String filename, String path, String localPath, long size, long time, boolean interrupted) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.localPath = localPath;
        this.size = size;
        this.time = time;
        this.interrupted = interrupted;
    }

    public String getFilename() {
        return filename;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.download(this);
    }
}
