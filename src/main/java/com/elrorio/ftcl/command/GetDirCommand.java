/*
 * Downloads a whole remote tree by handing one typed directory name to downloadDir.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * getdir: download a directory tree.
 */
public class GetDirCommand extends TransferCommand {

    private static final Matchable dir = new AnyMatcher("directory", true, 0);

    public GetDirCommand(FileTransfer transfer) {
        super(transfer, "getdir", "download a directory tree", dir);
    }

    protected void run() throws Exception {
        transfer.downloadDir(get(dir));
    }
}
