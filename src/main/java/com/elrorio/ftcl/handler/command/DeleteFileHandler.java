/*
 * Callback an executor implements to carry out a DeleteFileCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DeleteFileHandler extends CommandExecutor {

    void deleteRemoteFile(DeleteFileCommand node) throws Exception;
}
