/*
 * Carries one text argument and, when accepted, hands itself to
 * MakeLocalDirHandler.makeLocalDirectory; StringCommand rejects a null argument.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class MakeLocalDirCommand extends StringCommand<MakeLocalDirHandler> {

    public MakeLocalDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(MakeLocalDirHandler handler) throws Exception {
        handler.makeLocalDirectory(this);
    }
}
