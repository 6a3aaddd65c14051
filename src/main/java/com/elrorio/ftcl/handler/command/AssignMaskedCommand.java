/*
 * Has the same name-and-value shape as AssignCommand, but accept dispatches to
 * AssignMaskedHandler.assignMaskedVariable, so the handler decides how the masking is done.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AssignMaskedCommand extends VariableCommand<AssignMaskedHandler> {

    public AssignMaskedCommand(String name, StringValue value) {
        super(name, value);
    }

    @Override
    public void accept(AssignMaskedHandler handler) throws Exception {
        handler.assignMaskedVariable(this);
    }
}
