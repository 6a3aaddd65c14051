/*
 * Sets the transfer's block size from one typed argument.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * blocksize: set the block size of transfers in bytes.
 */
public class BlockSizeCommand extends TransferCommand {

    private static final Matchable bytes = new AnyMatcher("bytes", true, 0);

    public BlockSizeCommand(FileTransfer transfer) {
        super(transfer, "blocksize", "set the block size of transfers in bytes", bytes);
    }

    protected void run() throws Exception {
        // The argument goes through Integer.parseInt, so text that is not a number or is out of
        // int range throws NumberFormatException out of run.
        transfer.setBlockTransferSize(Integer.parseInt(get(bytes)));
    }
}
