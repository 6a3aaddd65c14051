/*
 * Raised after the remote directory changes and carries the new directory as the server reported
 * it. accept calls changeDir and ignores a null listener.
 */
package com.elrorio.filetransfer;

public class FileTransferChangeDirEvent extends FileTransferEvent {

    private final String directory;

    public FileTransferChangeDirEvent(Object source, String directory) {
        super(source);
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.changeDir(this);
    }
}
