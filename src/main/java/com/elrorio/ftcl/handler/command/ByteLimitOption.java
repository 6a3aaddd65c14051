package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Flag;

/**
 * The argument is a number, made a {@link Flag} by {@link Flag#of}.
 */
public class ByteLimitOption extends IntegerCommand<ByteLimitHandler> {

    public ByteLimitOption(IntegerNode value) {
        super(value);
    }

    public Flag evaluate(ScriptContext context) throws TemplateException {
        return Flag.of(value.evaluate(context));
    }

    @Override
    public void accept(ByteLimitHandler handler) throws Exception {
        handler.applyByteLimit(this);
    }
}
