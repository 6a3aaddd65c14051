/*
 * Shell command type: accepts only ascii, binary or auto, upper-cases the word to pick the
 * TransferMode constant of that name, and lets that constant apply itself to the transfer.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.util.prompt.ListMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * type: set the transfer mode.
 */
public class TypeCommand extends TransferCommand {

    private static final Matchable mode = new ListMatcher(new String[] {"ascii", "binary", "auto"}, true, 0);

    public TypeCommand(FileTransfer transfer) {
        super(transfer, "type", "set the transfer mode", mode);
    }

    protected void run() throws Exception {
        TransferMode.valueOf(get(mode).toUpperCase()).applyTo(transfer);
    }
}
