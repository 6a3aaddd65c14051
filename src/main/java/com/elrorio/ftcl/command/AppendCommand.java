/*
 * Behaves like put but is registered as append, and passes the append flag true on to each upload.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;

/**
 * append: append a local file to a remote file.
 */
public class AppendCommand extends PutCommand {

    public AppendCommand(FileTransfer transfer) {
        super(transfer, "append", "append a local file to a remote file", true);
    }
}
