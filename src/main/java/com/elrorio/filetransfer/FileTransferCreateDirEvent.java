/*
 * Raised after a remote directory is made, with its name as given and the remote directory current
 * at that time. accept calls createDir and skips a null listener.
 */
package com.elrorio.filetransfer;

public class FileTransferCreateDirEvent extends FileTransferEvent {

    private final String directory;
    private final String path;

    public FileTransferCreateDirEvent(Object source, String directory, String path) {
        super(source);
        this.directory = directory;
        this.path = path;
    }

    public String getDirectory() {
        return directory;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.createDir(this);
    }
}
