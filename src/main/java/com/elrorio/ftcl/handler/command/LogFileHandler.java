/*
 * Callback an executor implements to apply a LogFileOption.
 */
package com.elrorio.ftcl.handler.command;

public interface LogFileHandler extends CommandExecutor {

    void applyLogFile(LogFileOption node) throws Exception;
}
