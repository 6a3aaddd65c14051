/*
 * Carries one text argument and hands itself to PasswordHandler.applyPassword when accepted; a
 * null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class PasswordOption extends StringCommand<PasswordHandler> {

    public PasswordOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(PasswordHandler handler) throws Exception {
        handler.applyPassword(this);
    }
}
