/*
 * Prints the remote listing string, filtered when a filter word is typed.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * ls: list the remote directory.
 */
public class LsCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", false, 0);

    public LsCommand(FileTransfer transfer) {
        super(transfer, "ls", "list the remote directory", filter);
    }

    protected void run() throws Exception {
        // Uses print, not println, so the listing string is written exactly as the transfer
        // returns it.
        console.print(has(filter) ? transfer.getDirListingAsString(get(filter)) : transfer.getDirListingAsString());
    }
}
