/*
 * Receives MultiUploadCommand nodes through multiUpload, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface MultiUploadHandler extends CommandExecutor {

    void multiUpload(MultiUploadCommand node) throws Exception;
}
