/*
 * Script command binding a variable name to a string value; accept dispatches it to
 * AssignHandler.assignVariable.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AssignCommand extends VariableCommand<AssignHandler> {

    public AssignCommand(String name, StringValue value) {
        super(name, value);
    }

    @Override
    public void accept(AssignHandler handler) throws Exception {
        handler.assignVariable(this);
    }
}
