package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

import java.util.Locale;

/**
 * A command whose text argument names a constant of an enum (case does not matter).
 */
public abstract class ConstantCommand<H extends CommandExecutor, E extends Enum<E>> extends ScriptCommand<H> {

    private final Class<E> type;
    private final StringValue value;

    protected ConstantCommand(Class<E> type, StringValue value) {
        Validation.checkNotNull(value);
        this.type = type;
        this.value = value;
    }

    public E evaluate(ScriptContext context) throws TemplateException {
        return constantNamed(type, value.evaluate(context));
    }

    static <E extends Enum<E>> E constantNamed(Class<E> type, String name) {
        return Enum.valueOf(type, name.trim().toUpperCase(Locale.ROOT));
    }
}
