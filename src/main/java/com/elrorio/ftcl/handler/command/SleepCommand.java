package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Validation;

/**
 * The argument is a number of milliseconds.
 */
public class SleepCommand extends ScriptCommand<SleepHandler> {

    private final IntegerNode value;

    public SleepCommand(IntegerNode value) {
        Validation.checkNotNull(value);
        this.value = value;
    }

    public TimeInterval evaluate(ScriptContext context) throws TemplateException {
        return TimeInterval.ofMillis(value.evaluate(context));
    }

    @Override
    public void accept(SleepHandler handler) throws Exception {
        handler.sleep(this);
    }
}
