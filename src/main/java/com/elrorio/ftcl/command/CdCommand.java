/*
 * Changes the remote directory by passing one typed directory name straight to the transfer's
 * setDir.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * cd: change the remote directory.
 */
public class CdCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public CdCommand(FileTransfer transfer) {
        super(transfer, "cd", "change the remote directory", dir);
    }

    protected void run() throws Exception {
        // The name reaches the transfer unchanged; unlike lcd, it does not go through localFile.
        transfer.setDir(get(dir));
    }
}
