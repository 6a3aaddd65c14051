/*
 * Carries one text argument and hands itself to RawCommandHandler.issueCommand when accepted; a
 * null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class RawCommand extends StringCommand<RawCommandHandler> {

    public RawCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(RawCommandHandler handler) throws Exception {
        handler.issueCommand(this);
    }
}
