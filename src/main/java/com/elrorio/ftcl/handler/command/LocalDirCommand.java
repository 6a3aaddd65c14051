/*
 * Script command with one string value, the local directory; accept dispatches it to
 * LocalDirHandler.applyLocalDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class LocalDirCommand extends StringCommand<LocalDirHandler> {

    public LocalDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(LocalDirHandler handler) throws Exception {
        handler.applyLocalDirectory(this);
    }
}
