/*
 * Carries one text argument and hands itself to UsernameHandler.applyUsername when accepted; a
 * null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class UsernameOption extends StringCommand<UsernameHandler> {

    public UsernameOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(UsernameHandler handler) throws Exception {
        handler.applyUsername(this);
    }
}
