/*
 * Downloads every remote file matching one required filter by passing the pattern to mdownload,
 * which does the matching.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * mget: download the files a pattern matches.
 */
public class MgetCommand extends TransferCommand {

    private static final Matchable filter = new AnyMatcher("filter", true, 0);

    public MgetCommand(FileTransfer transfer) {
        super(transfer, "mget", "download the files a pattern matches", filter);
    }

    protected void run() throws Exception {
        transfer.mdownload(get(filter));
    }
}
