package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AssignHashedCommand extends VariableCommand<AssignHashedHandler> {

    public AssignHashedCommand(String name, StringValue value) {
        super(name, value);
    }

    @Override
    public void accept(AssignHashedHandler handler) throws Exception {
        handler.assignHashedVariable(this);
    }
}
