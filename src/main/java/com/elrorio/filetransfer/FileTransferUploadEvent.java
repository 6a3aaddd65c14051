/*
 * Reports one finished upload with the remote name, the remote and local paths, the size and the
 * time. FtpTransfer builds it from the engine's own upload event. accept calls upload unless the
 * listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferUploadEvent extends FileTransferEvent {

    private final String filename;
    private final String path;
    private final String localPath;
    private final long size;
    private final long time;

    public FileTransferUploadEvent(Object source, String filename, String path, String localPath, long size, long time) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.localPath = localPath;
        this.size = size;
        this.time = time;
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
        listener.upload(this);
    }
}
