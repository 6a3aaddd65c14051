/*
 * Prints the transfer's local directory; String.valueOf turns a null into the text null.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * lpwd: show the local directory.
 */
public class LpwdCommand extends TransferCommand {

    public LpwdCommand(FileTransfer transfer) {
        super(transfer, "lpwd", "show the local directory");
    }

    protected void run() throws Exception {
        console.println(String.valueOf(transfer.getLocalDir()));
    }
}
