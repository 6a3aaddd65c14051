/*
 * Callback an executor implements to apply a DebugFileOption.
 */
package com.elrorio.ftcl.handler.command;

public interface DebugFileHandler extends CommandExecutor {

    void applyDebugFile(DebugFileOption node) throws Exception;
}
