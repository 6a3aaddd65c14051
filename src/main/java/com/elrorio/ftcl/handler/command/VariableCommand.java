/*
 * Adds a required variable name to StringCommand's single text argument, and each subclass
 * supplies its own accept target.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.Validation;

/**
 * A command that sets the script variable {@link #name}.
 */
public abstract class VariableCommand<H extends CommandExecutor> extends StringCommand<H> {

    public final String name;

    protected VariableCommand(String name, StringValue value) {
        super(value);
        Validation.checkNotNull(name);
        this.name = name;
    }
}
