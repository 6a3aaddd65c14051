package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;

public class PortOption extends IntegerCommand<PortHandler> {

    public PortOption(IntegerNode value) {
        super(value);
    }

    @Override
    public void accept(PortHandler handler) throws Exception {
        handler.applyPort(this);
    }
}
