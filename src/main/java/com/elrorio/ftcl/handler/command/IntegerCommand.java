package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

/**
 * A command with one integer argument.
 */
public abstract class IntegerCommand<H extends CommandExecutor> extends ScriptCommand<H> {

    protected final IntegerNode value;

    protected IntegerCommand(IntegerNode value) {
        Validation.checkNotNull(value);
        this.value = value;
    }

    public Integer evaluate(ScriptContext context) throws TemplateException {
        return value.evaluate(context);
    }
}
