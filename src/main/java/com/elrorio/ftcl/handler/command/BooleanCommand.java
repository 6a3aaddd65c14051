/*
 * Base for script commands with one boolean expression node. The node is checked for null at
 * construction, so evaluate can always resolve it; evaluate resolves it against the given script
 * context on every call and returns the node's Boolean.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

/**
 * A command with one boolean argument.
 */
public abstract class BooleanCommand<H extends CommandExecutor> extends ScriptCommand<H> {

    protected final BooleanNode value;

    protected BooleanCommand(BooleanNode value) {
        Validation.checkNotNull(value);
        this.value = value;
    }

    public Boolean evaluate(ScriptContext context) throws TemplateException {
        return value.evaluate(context);
    }
}
