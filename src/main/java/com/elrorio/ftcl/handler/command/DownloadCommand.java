/*
 * Script command with one string value, the file name; accept dispatches it to
 * DownloadHandler.downloadFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DownloadCommand extends StringCommand<DownloadHandler> {

    public DownloadCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DownloadHandler handler) throws Exception {
        handler.downloadFile(this);
    }
}
