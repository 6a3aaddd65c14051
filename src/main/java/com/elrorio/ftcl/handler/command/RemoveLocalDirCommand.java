/*
 * Carries one text argument and, when accepted, hands itself to
 * RemoveLocalDirHandler.removeLocalDirectory; a null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class RemoveLocalDirCommand extends StringCommand<RemoveLocalDirHandler> {

    public RemoveLocalDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(RemoveLocalDirHandler handler) throws Exception {
        handler.removeLocalDirectory(this);
    }
}
