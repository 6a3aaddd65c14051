/*
 * Callback an executor implements to carry out a ConnectCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface ConnectHandler extends CommandExecutor {

    void connect(ConnectCommand node) throws Exception;
}
