package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.util.prompt.ListMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * type: set the transfer mode.
 */
public class TransferCommand28 extends TransferCommand {

    private static final Matchable mode = new ListMatcher(new String[] {"ascii", "binary", "auto"}, true, 0);

    public TransferCommand28(FileTransfer transfer) {
        super(transfer, "type", "set the transfer mode", mode);
    }

    protected void run() throws Exception {
        TransferMode.valueOf(get(mode).toUpperCase()).applyTo(transfer);
    }
}
