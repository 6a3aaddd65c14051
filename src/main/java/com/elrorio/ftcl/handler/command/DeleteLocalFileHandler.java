/*
 * Callback an executor implements to carry out a DeleteLocalFileCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DeleteLocalFileHandler extends CommandExecutor {

    void deleteLocalFile(DeleteLocalFileCommand node) throws Exception;
}
