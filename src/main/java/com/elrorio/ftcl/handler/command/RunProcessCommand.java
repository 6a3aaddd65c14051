/*
 * Carries one text argument and hands itself to RunProcessHandler.runProcess when accepted; a null
 * argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class RunProcessCommand extends StringCommand<RunProcessHandler> {

    public RunProcessCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(RunProcessHandler handler) throws Exception {
        handler.runProcess(this);
    }
}
