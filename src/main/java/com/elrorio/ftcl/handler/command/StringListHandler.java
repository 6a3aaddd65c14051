/*
 * Receives StringListOption nodes through applyStringList, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface StringListHandler extends CommandExecutor {

    void applyStringList(StringListOption node) throws Exception;
}
