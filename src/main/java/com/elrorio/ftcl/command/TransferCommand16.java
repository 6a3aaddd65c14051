package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * put: upload a file.
 */
public class TransferCommand16 extends TransferCommand {

    private static final Matchable local = new AnyMatcher("local", true, 0);
    private static final Matchable remote = new AnyMatcher("remote", false, 1);

    public TransferCommand16(FileTransfer transfer) {
        super(transfer, "put", "upload a file", local, remote);
    }

    protected void run() throws Exception {
        if (has(remote)) {
            transfer.upload(get(local), get(remote), false);
        } else {
            transfer.upload(get(local), false);
        }
    }
}
