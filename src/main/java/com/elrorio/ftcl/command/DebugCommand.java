/*
 * Turns debug output on or off by reading one word matched against the list on, off.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.ListMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * debug: switch debug output on or off.
 */
public class DebugCommand extends TransferCommand {

    private static final Matchable mode = new ListMatcher(new String[] {"on", "off"}, true, 0);

    public DebugCommand(FileTransfer transfer) {
        super(transfer, "debug", "switch debug output on or off", mode);
    }

    protected void run() throws Exception {
        // The comparison uses equals, so only the exact word on enables debug and anything else
        // disables it.
        transfer.setDebug(get(mode).equals("on"));
    }
}
