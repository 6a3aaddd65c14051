/*
 * Shell command rmtree: passes one required directory name to deleteDir together with true, where
 * rmdir uses the one-argument form; a failure prints as "rmtree: message".
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * rmtree: remove a remote directory with its contents.
 */
public class RmTreeCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public RmTreeCommand(FileTransfer transfer) {
        super(transfer, "rmtree", "remove a remote directory with its contents", dir);
    }

    protected void run() throws Exception {
        transfer.deleteDir(get(dir), true);
    }
}
