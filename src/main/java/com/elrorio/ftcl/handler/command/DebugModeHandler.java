/*
 * Callback an executor implements to apply a DebugModeOption.
 */
package com.elrorio.ftcl.handler.command;

public interface DebugModeHandler extends CommandExecutor {

    void applyDebugMode(DebugModeOption node) throws Exception;
}
