/*
 * Callback an executor implements to apply a KeepAliveOption.
 */
package com.elrorio.ftcl.handler.command;

public interface KeepAliveHandler extends CommandExecutor {

    void applyKeepAlive(KeepAliveOption node) throws Exception;
}
