/*
 * Uploads every local file matching one required filter by passing the pattern to mupload, which
 * finds and sends the matches.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * mput: upload the local files a pattern matches.
 */
public class MputCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", true, 0);

    public MputCommand(FileTransfer transfer) {
        super(transfer, "mput", "upload the local files a pattern matches", filter);
    }

    protected void run() throws Exception {
        transfer.mupload(get(filter));
    }
}
