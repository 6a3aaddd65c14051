/*
 * Makes one remote directory by passing the typed name to makeDir; the mkdirs command is the one
 * that also creates missing parents.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * mkdir: make a remote directory.
 */
public class MkdirCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public MkdirCommand(FileTransfer transfer) {
        super(transfer, "mkdir", "make a remote directory", dir);
    }

    protected void run() throws Exception {
        transfer.makeDir(get(dir));
    }
}
