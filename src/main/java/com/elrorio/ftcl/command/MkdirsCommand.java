/*
 * Makes a remote directory with any missing parents by passing the typed path to makeDirRecursive,
 * which creates each level.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * mkdirs: make a remote directory and its missing parents.
 */
public class MkdirsCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public MkdirsCommand(FileTransfer transfer) {
        super(transfer, "mkdirs", "make a remote directory and its missing parents", dir);
    }

    protected void run() throws Exception {
        transfer.makeDirRecursive(get(dir));
    }
}
