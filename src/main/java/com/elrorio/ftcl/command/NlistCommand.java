/*
 * Prints the remote directory's names one by one through printAll, filtered when a filter word is
 * typed.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * nlist: list the names in the remote directory.
 */
public class NlistCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", false, 0);

    public NlistCommand(FileTransfer transfer) {
        super(transfer, "nlist", "list the names in the remote directory", filter);
    }

    protected void run() throws Exception {
        // With no filter, the getNameListing overload without a filter is called.
        printAll(has(filter) ? transfer.getNameListing(get(filter)) : transfer.getNameListing());
    }
}
