/*
 * Callback an executor implements to carry out a DownloadDirCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface DownloadDirHandler extends CommandExecutor {

    void downloadDirectory(DownloadDirCommand node) throws Exception;
}
