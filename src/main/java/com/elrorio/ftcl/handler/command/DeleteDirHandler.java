/*
 * Callback an executor implements to carry out a DeleteDirCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DeleteDirHandler extends CommandExecutor {

    void deleteRemoteDirectory(DeleteDirCommand node) throws Exception;
}
