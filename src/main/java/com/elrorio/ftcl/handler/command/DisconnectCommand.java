/*
 * Script command with no arguments; accept passes it to DisconnectHandler.disconnect.
 */
package com.elrorio.ftcl.handler.command;

public class DisconnectCommand extends ScriptCommand<DisconnectHandler> {

    @Override
    public void accept(DisconnectHandler handler) throws Exception {
        handler.disconnect(this);
    }
}
