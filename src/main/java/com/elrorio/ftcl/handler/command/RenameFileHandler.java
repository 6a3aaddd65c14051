/*
 * Receives RenameFileCommand nodes through renameRemoteFile, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface RenameFileHandler extends CommandExecutor {

    void renameRemoteFile(RenameFileCommand node) throws Exception;
}
