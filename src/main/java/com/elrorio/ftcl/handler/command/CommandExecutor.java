/*
 * Common supertype of every handler interface, with a generic execute for any script command and a
 * resetSession.
 */
package com.elrorio.ftcl.handler.command;

/**
 * Executes script commands; every command handler interface extends it.
 */
public interface CommandExecutor {

    void execute(ScriptCommand command) throws Exception;

    void resetSession();
}
