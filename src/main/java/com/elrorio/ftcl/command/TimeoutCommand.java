/*
 * Shell command timeout: parses its one argument as a long and hands it to the transfer's
 * setTimeout.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * timeout: set the timeout in milliseconds.
 */
public class TimeoutCommand extends TransferCommand {

    private static final Matchable millis = new AnyMatcher("milliseconds", true, 0);

    public TimeoutCommand(FileTransfer transfer) {
        super(transfer, "timeout", "set the timeout in milliseconds", millis);
    }

    protected void run() throws Exception {
        // A word such as "5s" makes parseLong throw NumberFormatException, which run(String[])
        // catches and prints as "timeout: For input string: ...".
        transfer.setTimeout(Long.parseLong(get(millis)));
    }
}
