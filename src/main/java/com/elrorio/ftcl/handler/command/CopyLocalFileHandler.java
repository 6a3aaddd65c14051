/*
 * Callback an executor implements to carry out a CopyLocalFileCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface CopyLocalFileHandler extends CommandExecutor {

    void copyLocalFile(CopyLocalFileCommand node) throws Exception;
}
