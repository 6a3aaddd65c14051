/*
 * Callback an executor implements to apply a HostnameOption.
 */
package com.elrorio.ftcl.handler.command;

public interface HostnameHandler extends CommandExecutor {

    void applyHostname(HostnameOption node) throws Exception;
}
