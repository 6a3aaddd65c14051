/*
 * Receives SleepCommand nodes through sleep, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface SleepHandler extends CommandExecutor {

    void sleep(SleepCommand node) throws Exception;
}
