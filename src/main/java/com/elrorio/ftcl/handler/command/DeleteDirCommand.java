/*
 * Script command with one string value, the directory name; accept dispatches it to
 * DeleteDirHandler.deleteRemoteDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DeleteDirCommand extends StringCommand<DeleteDirHandler> {

    public DeleteDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DeleteDirHandler handler) throws Exception {
        handler.deleteRemoteDirectory(this);
    }
}
