/*
 * Script command with a source and a required target; accept dispatches it to
 * CopyLocalFileHandler.copyLocalFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.Validation;

public class CopyLocalFileCommand extends TargetCommand<CopyLocalFileHandler> {

    public CopyLocalFileCommand(StringValue source, StringValue target) {
        super(source, target);
        // Checked after super has stored it, so a null target fails when the command is built
        // rather than when it runs.
        Validation.checkNotNull(target);
    }

    @Override
    public void accept(CopyLocalFileHandler handler) throws Exception {
        handler.copyLocalFile(this);
    }
}
