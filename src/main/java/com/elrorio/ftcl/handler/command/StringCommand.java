/*
 * Holds one required StringValue argument for the command subclasses. Each evaluate call resolves
 * the template against the context passed in, so the result follows the variables set at that
 * moment.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

/**
 * A command with one text argument.
 */
public abstract class StringCommand<H extends CommandExecutor> extends ScriptCommand<H> {

    protected final StringValue value;

    protected StringCommand(StringValue value) {
        // The check runs before the field is set, so no command object can exist with a null
        // argument.
        Validation.checkNotNull(value);
        this.value = value;
    }

    public String evaluate(ScriptContext context) throws TemplateException {
        return value.evaluate(context);
    }
}
