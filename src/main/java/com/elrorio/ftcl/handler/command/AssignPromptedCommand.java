/*
 * Has the same name-and-value shape as AssignCommand, but accept dispatches to
 * AssignPromptedHandler.assignPromptedVariable, so the handler decides how the prompting is done.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AssignPromptedCommand extends VariableCommand<AssignPromptedHandler> {

    public AssignPromptedCommand(String name, StringValue value) {
        super(name, value);
    }

    @Override
    public void accept(AssignPromptedHandler handler) throws Exception {
        handler.assignPromptedVariable(this);
    }
}
