/*
 * Base for script options with one integer node, which is checked for null at construction; each
 * subclass adds its own evaluate with its own return type, such as Quantity, Timeout or Integer.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.util.Validation;

/**
 * A command with one integer argument; each subclass evaluates it to what the number stands for.
 */
public abstract class IntegerCommand<H extends CommandExecutor> extends ScriptCommand<H> {

    protected final IntegerNode value;

    protected IntegerCommand(IntegerNode value) {
        Validation.checkNotNull(value);
        this.value = value;
    }
}
