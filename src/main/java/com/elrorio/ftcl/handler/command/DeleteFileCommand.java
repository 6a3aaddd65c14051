/*
 * Script command with one string value, the file name; accept dispatches it to
 * DeleteFileHandler.deleteRemoteFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DeleteFileCommand extends StringCommand<DeleteFileHandler> {

    public DeleteFileCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DeleteFileHandler handler) throws Exception {
        handler.deleteRemoteFile(this);
    }
}
