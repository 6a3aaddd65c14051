/*
 * Receives RunProcessCommand nodes through runProcess, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface RunProcessHandler extends CommandExecutor {

    void runProcess(RunProcessCommand node) throws Exception;
}
