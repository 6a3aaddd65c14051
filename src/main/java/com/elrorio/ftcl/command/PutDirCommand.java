/*
 * Uploads a local directory tree: the typed name goes through localFile, and the result goes to
 * uploadDir.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * putdir: upload a local directory tree.
 */
public class PutDirCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public PutDirCommand(FileTransfer transfer) {
        super(transfer, "putdir", "upload a local directory tree", dir);
    }

    protected void run() throws Exception {
        transfer.uploadDir(localFile(get(dir)));
    }
}
