/*
 * Script command with one string value, the directory name; accept dispatches it to
 * ChangeDirHandler.changeDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class ChangeDirCommand extends StringCommand<ChangeDirHandler> {

    public ChangeDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(ChangeDirHandler handler) throws Exception {
        handler.changeDirectory(this);
    }
}
