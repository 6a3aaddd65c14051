/*
 * Base for script options that pick one enum constant by a text value: evaluate resolves the
 * string against the context, and constantNamed scans the given constants in array order for the
 * first one whose name field matches.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

import java.util.function.Function;

/**
 * A command whose text argument names a constant of an enum by the constant's name field (the word the
 * handler puts in the constant's session variable, e.g. {@code explicit-ftps}); case does not matter.
 */
public abstract class ConstantCommand<H extends CommandExecutor, E extends Enum<E>> extends ScriptCommand<H> {

    private final E[] constants;
    private final Function<E, String> nameOf;
    private final StringValue value;

    protected ConstantCommand(E[] constants, Function<E, String> nameOf, StringValue value) {
        Validation.checkNotNull(value);
        this.constants = constants;
        this.nameOf = nameOf;
        this.value = value;
    }

    public E evaluate(ScriptContext context) throws TemplateException {
        return constantNamed(constants, nameOf, value.evaluate(context));
    }

    static <E> E constantNamed(E[] constants, Function<E, String> nameOf, String name) {
        for (E constant : constants) {
            // The input is trimmed but the name field is not, so " Explicit-FTPS " matches a
            // constant whose name is "explicit-ftps"; when two constants share a name, the earlier
            // one wins.
            if (nameOf.apply(constant).equalsIgnoreCase(name.trim())) {
                return constant;
            }
        }
        // With no match, the exception carries the untrimmed input as its message; a null input
        // fails earlier, at trim.
        throw new IllegalArgumentException(name);
    }
}
