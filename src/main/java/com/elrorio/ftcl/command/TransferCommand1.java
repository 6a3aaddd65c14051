package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * ls: list the remote directory.
 */
public class TransferCommand1 extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", false, 0);

    public TransferCommand1(FileTransfer transfer) {
        super(transfer, "ls", "list the remote directory", filter);
    }

    protected void run() throws Exception {
        console.print(has(filter) ? transfer.getDirListingAsString(get(filter)) : transfer.getDirListingAsString());
    }
}
