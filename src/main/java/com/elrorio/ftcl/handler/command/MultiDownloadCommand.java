/*
 * Carries one text argument and, when accepted, hands itself to
 * MultiDownloadHandler.multiDownload; StringCommand rejects a null argument.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class MultiDownloadCommand extends StringCommand<MultiDownloadHandler> {

    public MultiDownloadCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(MultiDownloadHandler handler) throws Exception {
        handler.multiDownload(this);
    }
}
