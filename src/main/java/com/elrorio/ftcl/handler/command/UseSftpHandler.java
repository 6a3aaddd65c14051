/*
 * Receives UseSftpOption nodes through applyUseSftp, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface UseSftpHandler extends CommandExecutor {

    void applyUseSftp(UseSftpOption node) throws Exception;
}
