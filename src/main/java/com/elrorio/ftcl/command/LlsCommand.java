/*
 * Lists the local directory, filtered when a filter word is typed, and prints each entry with
 * printAll.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * lls: list the local directory.
 */
public class LlsCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", false, 0);

    public LlsCommand(FileTransfer transfer) {
        super(transfer, "lls", "list the local directory", filter);
    }

    protected void run() throws Exception {
        // Without a filter, the getLocalDirListing overload without a filter is called instead of
        // one with an empty filter.
        printAll(has(filter) ? transfer.getLocalDirListing(get(filter)) : transfer.getLocalDirListing());
    }
}
