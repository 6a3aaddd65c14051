/*
 * Script command with one string value, the file name; accept dispatches it to
 * DeleteLocalFileHandler.deleteLocalFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DeleteLocalFileCommand extends StringCommand<DeleteLocalFileHandler> {

    public DeleteLocalFileCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DeleteLocalFileHandler handler) throws Exception {
        handler.deleteLocalFile(this);
    }
}
