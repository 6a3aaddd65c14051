/*
 * Shell command putunique: takes one required local path and prints whatever the transfer's
 * uploadUnique returns for it, with failures shown as "putunique: message".
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * putunique: upload a file under a name the server makes unique.
 */
public class PutUniqueCommand extends TransferCommand {

    private static final Matchable local = new AnyMatcher("local", true, 0);

    public PutUniqueCommand(FileTransfer transfer) {
        super(transfer, "putunique", "upload a file under a name the server makes unique", local);
    }

    protected void run() throws Exception {
        // The path goes to uploadUnique exactly as typed; localFile is not applied here.
        console.println(transfer.uploadUnique(get(local)));
    }
}
