/*
 * Carries a source and a required target argument and hands itself to
 * RenameFileHandler.renameRemoteFile when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.Validation;

public class RenameFileCommand extends TargetCommand<RenameFileHandler> {

    public RenameFileCommand(StringValue source, StringValue target) {
        super(source, target);
        // The target is checked after super, which checks only the source.
        Validation.checkNotNull(target);
    }

    @Override
    public void accept(RenameFileHandler handler) throws Exception {
        handler.renameRemoteFile(this);
    }
}
