/*
 * Passes one typed charset name to setWireEncoding, which sets the encoding used for names on the
 * wire.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.util.prompt.AnyMatcher;
import com.elrorio.util.prompt.Matchable;

/**
 * encoding: set the encoding of names on the wire.
 */
public class EncodingCommand extends TransferCommand {

    private static final Matchable charset = new AnyMatcher("charset", true, 0);

    public EncodingCommand(FileTransfer transfer) {
        super(transfer, "encoding", "set the encoding of names on the wire", charset);
    }

    protected void run() throws Exception {
        // The name is passed as typed, with no check here that it names a known charset.
        transfer.setWireEncoding(get(charset));
    }
}
