/*
 * Carries a source and a target text argument and hands itself to
 * MoveLocalFileHandler.moveLocalFile when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.Validation;

public class MoveLocalFileCommand extends TargetCommand<MoveLocalFileHandler> {

    public MoveLocalFileCommand(StringValue source, StringValue target) {
        super(source, target);
        // TargetCommand allows a null target and super only checks the source, so this check makes
        // the target required here.
        Validation.checkNotNull(target);
    }

    @Override
    public void accept(MoveLocalFileHandler handler) throws Exception {
        handler.moveLocalFile(this);
    }
}
