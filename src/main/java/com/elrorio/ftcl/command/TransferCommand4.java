package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * cdup: go to the parent remote directory.
 */
public class TransferCommand4 extends TransferCommand {

    public TransferCommand4(FileTransfer transfer) {
        super(transfer, "cdup", "go to the parent remote directory");
    }

    protected void run() throws Exception {
        transfer.setDirUp();
    }
}
