/*
 * Downloads a remote file, to a named local file when one is typed, and prints what the download
 * returns.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * get: download a file.
 */
public class GetCommand extends TransferCommand {

    private static final Matchable remote = new AnyMatcher("remote", true, 0);
    private static final Matchable local = new AnyMatcher("local", false, 1);

    public GetCommand(FileTransfer transfer) {
        super(transfer, "get", "download a file", remote, local);
    }

    protected void run() throws Exception {
        // With a local name the call is download(local, remote), local first; String.valueOf
        // prints a null result as the text null.
        console.println(String.valueOf(has(local) ? transfer.download(get(local), get(remote)) : transfer.download(get(remote))));
    }
}
