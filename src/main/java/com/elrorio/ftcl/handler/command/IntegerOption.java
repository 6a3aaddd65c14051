package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;

public class IntegerOption extends IntegerCommand<IntegerHandler> {

    public IntegerOption(IntegerNode value) {
        super(value);
    }

    @Override
    public void accept(IntegerHandler handler) throws Exception {
        handler.applyInteger(this);
    }
}
