/*
 * Switches passive mode by matching one typed word against on and off.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.ListMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * passive: switch passive mode on or off.
 */
public class PassiveCommand extends TransferCommand {

    private static final Matchable mode = new ListMatcher(new String[] {"on", "off"}, true, 0);

    public PassiveCommand(FileTransfer transfer) {
        super(transfer, "passive", "switch passive mode on or off", mode);
    }

    protected void run() throws Exception {
        // Only the exact word on enables passive mode; any other value passes false.
        transfer.setPassive(get(mode).equals("on"));
    }
}
