/*
 * Script command with one string value, the text; accept dispatches it to EchoHandler.echo.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class EchoCommand extends StringCommand<EchoHandler> {

    public EchoCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(EchoHandler handler) throws Exception {
        handler.echo(this);
    }
}
