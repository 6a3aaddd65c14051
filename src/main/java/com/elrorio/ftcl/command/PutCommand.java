/*
 * Uploads one local file, to a given remote name when one is typed. It carries an append flag, so
 * AppendCommand can reuse the same argument handling.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * put: upload a file.
 */
public class PutCommand extends TransferCommand {

    private static final Matchable local = new AnyMatcher("local", true, 0);
    private static final Matchable remote = new AnyMatcher("remote", false, 1);
    /**
     * Fixed per instance, false for put and true for AppendCommand, and passed to every upload
     * call.
     */
    private final boolean append;

    public PutCommand(FileTransfer transfer) {
        this(transfer, "put", "upload a file", false);
    }

    protected PutCommand(FileTransfer transfer, String name, String description, boolean append) {
        super(transfer, name, description, local, remote);
        this.append = append;
    }

    protected void run() throws Exception {
        // Without a remote name, the upload overload that takes no remote name is called, leaving
        // that name to the transfer.
        if (has(remote)) {
            transfer.upload(get(local), get(remote), append);
        } else {
            transfer.upload(get(local), append);
        }
    }
}
