/*
 * Roots the command nodes, and each subclass binds H to its own handler interface.
 */
package com.elrorio.ftcl.handler.command;

/**
 * A script command node; it hands itself to the method of its handler.
 */
public abstract class ScriptCommand<H extends CommandExecutor> {

    public abstract void accept(H handler) throws Exception;
}
