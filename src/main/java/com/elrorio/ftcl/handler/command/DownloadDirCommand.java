/*
 * Script command with one string value, the directory name; accept dispatches it to
 * DownloadDirHandler.downloadDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DownloadDirCommand extends StringCommand<DownloadDirHandler> {

    public DownloadDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DownloadDirHandler handler) throws Exception {
        handler.downloadDirectory(this);
    }
}
