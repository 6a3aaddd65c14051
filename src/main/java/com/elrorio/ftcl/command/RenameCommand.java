/*
 * Shell command rename: reads the current name from word 0 and the new name from word 1 and passes
 * both to renameFile, printing nothing on success.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * rename: rename a remote file.
 */
public class RenameCommand extends TransferCommand {

    private static final Matchable from = new AnyMatcher("from", true, 0);
    private static final Matchable to = new AnyMatcher("to", true, 1);

    public RenameCommand(FileTransfer transfer) {
        super(transfer, "rename", "rename a remote file", from, to);
    }

    protected void run() throws Exception {
        transfer.renameFile(get(from), get(to));
    }
}
