package com.elrorio.filetransfer;

public class FileTransferCommandEvent extends FileTransferEvent {

    private final String command;

    public FileTransferCommandEvent(Object source, String command) {
        super(source);
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void accept(FileTransferListener listener) {
        if (listener == null) return;
        listener.commandSent(this);
    }
}
