/*
 * Changes the local directory: the typed name goes through localFile, and the result goes to
 * setLocalDir.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * lcd: change the local directory.
 */
public class LcdCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public LcdCommand(FileTransfer transfer) {
        super(transfer, "lcd", "change the local directory", dir);
    }

    protected void run() throws Exception {
        transfer.setLocalDir(localFile(get(dir)));
    }
}
