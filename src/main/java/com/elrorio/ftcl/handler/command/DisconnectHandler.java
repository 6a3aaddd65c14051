/*
 * Callback an executor implements to carry out a DisconnectCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DisconnectHandler extends CommandExecutor {

    void disconnect(DisconnectCommand node) throws Exception;
}
