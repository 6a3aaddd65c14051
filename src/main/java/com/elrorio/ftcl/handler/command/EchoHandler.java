/*
 * Callback an executor implements to carry out an EchoCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface EchoHandler extends CommandExecutor {

    void echo(EchoCommand node) throws Exception;
}
