/*
 * Carries an integer argument and hands itself to SleepHandler.sleep when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.TimeInterval;

/**
 * The argument is a number of milliseconds.
 */
public class SleepCommand extends IntegerCommand<SleepHandler> {

    public SleepCommand(IntegerNode value) {
        super(value);
    }

    public TimeInterval evaluate(ScriptContext context) throws TemplateException {
        // For example, an argument that evaluates to 250 becomes TimeInterval.ofMillis(250).
        return TimeInterval.ofMillis(value.evaluate(context));
    }

    @Override
    public void accept(SleepHandler handler) throws Exception {
        handler.sleep(this);
    }
}
