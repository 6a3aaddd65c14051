/*
 * Shell command pwd: takes no arguments, so its usage is just "pwd", and prints what getDir
 * returns.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * pwd: show the remote directory.
 */
public class PwdCommand extends TransferCommand {

    public PwdCommand(FileTransfer transfer) {
        super(transfer, "pwd", "show the remote directory");
    }

    protected void run() throws Exception {
        console.println(transfer.getDir());
    }
}
