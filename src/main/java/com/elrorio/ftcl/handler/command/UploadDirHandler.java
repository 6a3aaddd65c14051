/*
 * Receives UploadDirCommand nodes through uploadDirectory, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface UploadDirHandler extends CommandExecutor {

    void uploadDirectory(UploadDirCommand node) throws Exception;
}
