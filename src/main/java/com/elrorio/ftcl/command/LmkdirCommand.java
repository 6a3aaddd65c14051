/*
 * Makes a local directory by passing the typed name to makeLocalDir as a plain string, without
 * going through localFile.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * lmkdir: make a local directory.
 */
public class LmkdirCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public LmkdirCommand(FileTransfer transfer) {
        super(transfer, "lmkdir", "make a local directory", dir);
    }

    protected void run() throws Exception {
        transfer.makeLocalDir(get(dir));
    }
}
