/*
 * Script option with one boolean expression; accept dispatches it to
 * KeepAliveHandler.applyKeepAlive.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;

public class KeepAliveOption extends BooleanCommand<KeepAliveHandler> {

    public KeepAliveOption(BooleanNode value) {
        super(value);
    }

    @Override
    public void accept(KeepAliveHandler handler) throws Exception {
        handler.applyKeepAlive(this);
    }
}
