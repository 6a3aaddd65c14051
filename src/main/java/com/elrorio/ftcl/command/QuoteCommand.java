/*
 * Shell command quote: sends the typed words to the server as one raw command and prints the reply
 * that issueCommand returns.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * quote: send a raw command to the server.
 */
public class QuoteCommand extends TransferCommand {

    private static final Matchable command = new AnyMatcher("command", true, 0);

    public QuoteCommand(FileTransfer transfer) {
        super(transfer, "quote", "send a raw command to the server", command);
    }

    protected void run() throws Exception {
        // Any other transfer type throws here, and TransferCommand.run catches it and prints
        // "quote: not an FTP connection".
        if (!(transfer instanceof FtpTransfer)) {
            throw new UnsupportedOperationException("not an FTP connection");
        }
        // Joins every word, not only the matched one, so the words SITE, CHMOD, 644 and f are sent
        // as "SITE CHMOD 644 f".
        console.println(((FtpTransfer) transfer).issueCommand(String.join(" ", words)));
    }
}
