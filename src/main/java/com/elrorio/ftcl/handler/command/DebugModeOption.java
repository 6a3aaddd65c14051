/*
 * Script option with one boolean expression; accept dispatches it to
 * DebugModeHandler.applyDebugMode.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;

public class DebugModeOption extends BooleanCommand<DebugModeHandler> {

    public DebugModeOption(BooleanNode value) {
        super(value);
    }

    @Override
    public void accept(DebugModeHandler handler) throws Exception {
        handler.applyDebugMode(this);
    }
}
