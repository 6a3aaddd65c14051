/*
 * Takes no arguments and calls setDirUp on the transfer to move to the parent remote directory.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * cdup: go to the parent remote directory.
 */
public class CdUpCommand extends TransferCommand {

    public CdUpCommand(FileTransfer transfer) {
        super(transfer, "cdup", "go to the parent remote directory");
    }

    protected void run() throws Exception {
        transfer.setDirUp();
    }
}
