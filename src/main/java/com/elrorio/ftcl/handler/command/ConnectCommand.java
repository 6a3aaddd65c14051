/*
 * Script command with no arguments; accept passes it to ConnectHandler.connect.
 */
package com.elrorio.ftcl.handler.command;

public class ConnectCommand extends ScriptCommand<ConnectHandler> {

    @Override
    public void accept(ConnectHandler handler) throws Exception {
        handler.connect(this);
    }
}
