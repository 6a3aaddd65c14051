/*
 * Receives MoveLocalFileCommand nodes through moveLocalFile, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface MoveLocalFileHandler extends CommandExecutor {

    void moveLocalFile(MoveLocalFileCommand node) throws Exception;
}
