/*
 * Deletes every remote file matching one required filter by handing the pattern to mdelete; the
 * matching itself happens in the transfer.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * mdelete: delete the remote files a pattern matches.
 */
public class MdeleteCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", true, 0);

    public MdeleteCommand(FileTransfer transfer) {
        super(transfer, "mdelete", "delete the remote files a pattern matches", filter);
    }

    protected void run() throws Exception {
        transfer.mdelete(get(filter));
    }
}
