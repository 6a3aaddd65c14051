/*
 * Shell command rmdir: passes one required directory name to the one-argument deleteDir, unlike
 * rmtree, which adds true; a failure prints as "rmdir: message".
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * rmdir: remove an empty remote directory.
 */
public class RmdirCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public RmdirCommand(FileTransfer transfer) {
        super(transfer, "rmdir", "remove an empty remote directory", dir);
    }

    protected void run() throws Exception {
        transfer.deleteDir(get(dir));
    }
}
