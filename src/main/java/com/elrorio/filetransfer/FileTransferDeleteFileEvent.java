/*
 * Raised after a remote file is deleted, with its name as given and the current remote directory.
 * accept calls deleteFile unless the listener is null.
 */
package com.elrorio.filetransfer;

public class FileTransferDeleteFileEvent extends FileTransferEvent {

    private final String file;
    private final String path;

    public FileTransferDeleteFileEvent(Object source, String file, String path) {
        super(source);
        this.file = file;
        this.path = path;
    }

    public String getFile() {
        return file;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.deleteFile(this);
    }
}
