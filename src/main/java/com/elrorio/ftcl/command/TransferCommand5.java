package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * pwd: show the remote directory.
 */
public class TransferCommand5 extends TransferCommand {

    public TransferCommand5(FileTransfer transfer) {
        super(transfer, "pwd", "show the remote directory");
    }

    protected void run() throws Exception {
        console.println(transfer.getDir());
    }
}
