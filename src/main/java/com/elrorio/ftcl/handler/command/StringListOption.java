/*
 * Carries a list of text arguments and hands itself to StringListHandler.applyStringList when
 * accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Validation;

import java.util.List;

public class StringListOption extends ScriptCommand<StringListHandler> {

    private final List<StringValue> values;

    public StringListOption(List<StringValue> values) {
        Validation.checkNotNull(values);
        this.values = values;
    }

    public String[] evaluate(ScriptContext context) throws TemplateException {
        // Evaluates every value, in list order, into an array of the same size. An empty list
        // gives an empty array, and the first template that fails ends the call with its
        // TemplateException.
        String[] result = new String[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).evaluate(context);
        }
        return result;
    }

    @Override
    public void accept(StringListHandler handler) throws Exception {
        handler.applyStringList(this);
    }
}
