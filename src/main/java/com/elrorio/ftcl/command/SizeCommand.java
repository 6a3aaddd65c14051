/*
 * Shell command size: asks the transfer for a remote file's size and prints the number through
 * String.valueOf, so a returned 2048 appears as "2048".
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * size: show the size of a remote file.
 */
public class SizeCommand extends TransferCommand {

    private static final Matchable file = new AnyMatcher("file", true, 0);

    public SizeCommand(FileTransfer transfer) {
        super(transfer, "size", "show the size of a remote file", file);
    }

    protected void run() throws Exception {
        console.println(String.valueOf(transfer.getFilesize(get(file))));
    }
}
