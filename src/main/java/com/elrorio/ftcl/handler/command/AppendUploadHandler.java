/*
 * Callback an executor implements to carry out an AppendUploadCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface AppendUploadHandler extends CommandExecutor {

    void appendUpload(AppendUploadCommand node) throws Exception;
}
