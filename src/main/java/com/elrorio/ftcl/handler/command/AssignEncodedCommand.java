package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AssignEncodedCommand extends VariableCommand<AssignEncodedHandler> {

    public AssignEncodedCommand(String name, StringValue value) {
        super(name, value);
    }

    @Override
    public void accept(AssignEncodedHandler handler) throws Exception {
        handler.assignEncodedVariable(this);
    }
}
