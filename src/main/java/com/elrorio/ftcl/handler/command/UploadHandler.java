/*
 * Receives UploadCommand nodes through uploadFile, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface UploadHandler extends CommandExecutor {

    void uploadFile(UploadCommand node) throws Exception;
}
