/*
 * Callback an executor implements to carry out a DownloadCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DownloadHandler extends CommandExecutor {

    void downloadFile(DownloadCommand node) throws Exception;
}
