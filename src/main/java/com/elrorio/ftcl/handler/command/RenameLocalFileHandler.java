/*
 * Receives RenameLocalFileCommand nodes through renameLocalFile, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface RenameLocalFileHandler extends CommandExecutor {

    void renameLocalFile(RenameLocalFileCommand node) throws Exception;
}
