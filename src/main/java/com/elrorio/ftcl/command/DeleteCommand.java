/*
 * Deletes one remote file by passing the typed name to deleteFile; any exception from the transfer
 * leaves run unchanged.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * delete: delete a remote file.
 */
public class DeleteCommand extends TransferCommand {

    private static final Matchable file = new AnyMatcher("file", true, 0);

    public DeleteCommand(FileTransfer transfer) {
        super(transfer, "delete", "delete a remote file", file);
    }

    protected void run() throws Exception {
        transfer.deleteFile(get(file));
    }
}
