package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * lpwd: show the local directory.
 */
public class TransferCommand24 extends TransferCommand {

    public TransferCommand24(FileTransfer transfer) {
        super(transfer, "lpwd", "show the local directory");
    }

    protected void run() throws Exception {
        console.println(String.valueOf(transfer.getLocalDir()));
    }
}
