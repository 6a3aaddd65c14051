/*
 * Carries a source and a target text argument and hands itself to
 * RenameLocalFileHandler.renameLocalFile when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.Validation;

public class RenameLocalFileCommand extends TargetCommand<RenameLocalFileHandler> {

    public RenameLocalFileCommand(StringValue source, StringValue target) {
        super(source, target);
        // TargetCommand allows a null target, so this check makes the target required and
        // hasTarget always true.
        Validation.checkNotNull(target);
    }

    @Override
    public void accept(RenameLocalFileHandler handler) throws Exception {
        handler.renameLocalFile(this);
    }
}
