/*
 * Wraps a BooleanNode argument through BooleanCommand and hands itself to
 * PassiveModeHandler.applyPassiveMode when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;

public class PassiveModeOption extends BooleanCommand<PassiveModeHandler> {

    public PassiveModeOption(BooleanNode value) {
        super(value);
    }

    @Override
    public void accept(PassiveModeHandler handler) throws Exception {
        handler.applyPassiveMode(this);
    }
}
