/*
 * Receives PassiveModeOption nodes through applyPassiveMode, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface PassiveModeHandler extends CommandExecutor {

    void applyPassiveMode(PassiveModeOption node) throws Exception;
}
