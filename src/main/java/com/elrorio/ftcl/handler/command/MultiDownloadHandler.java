/*
 * Receives MultiDownloadCommand nodes through multiDownload, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface MultiDownloadHandler extends CommandExecutor {

    void multiDownload(MultiDownloadCommand node) throws Exception;
}
