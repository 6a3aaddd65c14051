/*
 * Script command with one string value, the directory name; accept dispatches it to
 * MakeDirHandler.makeRemoteDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class MakeDirCommand extends StringCommand<MakeDirHandler> {

    public MakeDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(MakeDirHandler handler) throws Exception {
        handler.makeRemoteDirectory(this);
    }
}
