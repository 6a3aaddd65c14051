package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * append: append a local file to a remote file.
 */
public class TransferCommand17 extends TransferCommand16 {

    public TransferCommand17(FileTransfer transfer) {
        super(transfer, "append", "append a local file to a remote file", true);
    }
}
