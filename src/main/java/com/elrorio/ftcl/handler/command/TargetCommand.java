/*
 * Adds a second argument to StringCommand. The source stays in value and is required, and the
 * target is stored exactly as given, null included.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;

/**
 * A command with a source and a target argument; the target may be null (left out) where the handler allows it.
 */
public abstract class TargetCommand<H extends CommandExecutor> extends StringCommand<H> {

    protected final StringValue target;

    protected TargetCommand(StringValue value, StringValue target) {
        super(value);
        // No check is made here, so each subclass decides whether a target is required.
        this.target = target;
    }

    public boolean hasTarget() {
        return target != null;
    }

    /**
     * Call this only when hasTarget is true, because a null target makes it throw
     * NullPointerException.
     */
    public String evaluateTarget(ScriptContext context) throws TemplateException {
        return target.evaluate(context);
    }
}
