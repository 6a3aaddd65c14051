package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * append: append a local file to a remote file.
 */
public class TransferCommand17 extends TransferCommand {

    private static final Matchable local = new AnyMatcher("local", true, 0);
    private static final Matchable remote = new AnyMatcher("remote", false, 1);

    public TransferCommand17(FileTransfer transfer) {
        super(transfer, "append", "append a local file to a remote file", local, remote);
    }

    protected void run() throws Exception {
        if (has(remote)) {
            transfer.upload(get(local), get(remote), true);
        } else {
            transfer.upload(get(local), true);
        }
    }
}
