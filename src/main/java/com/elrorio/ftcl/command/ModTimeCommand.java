/*
 * Prints the timestamp that getFileTimestamp returns for one typed remote file name.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * modtime: show the modification time of a remote file.
 */
public class ModTimeCommand extends TransferCommand {

    private static final Matchable file = new AnyMatcher("file", true, 0);

    public ModTimeCommand(FileTransfer transfer) {
        super(transfer, "modtime", "show the modification time of a remote file", file);
    }

    protected void run() throws Exception {
        // String.valueOf prints the returned value through its own toString, or the text null when
        // nothing comes back.
        console.println(String.valueOf(transfer.getFileTimestamp(get(file))));
    }
}
