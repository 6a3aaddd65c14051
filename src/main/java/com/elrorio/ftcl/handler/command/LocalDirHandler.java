/*
 * Callback an executor implements to carry out a LocalDirCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface LocalDirHandler extends CommandExecutor {

    void applyLocalDirectory(LocalDirCommand node) throws Exception;
}
