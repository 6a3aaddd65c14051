/*
 * Keeps script variables by name as StringValues and serves them to template evaluation through
 * the Context interface.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.EvaluationException;
import com.elrorio.ftcl.template.strings.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables of a script; the templates of the command arguments are evaluated against it.
 */
public class ScriptContext implements Context {

    private final Map<String, StringValue> variables = new HashMap<String, StringValue>();

    @Override
    public Object getVariable(String name) throws EvaluationException {
        // A name that was never set throws EvaluationException carrying that name, so a template
        // that uses an undefined variable fails instead of producing null.
        StringValue value = variables.get(name);
        if (value == null) {
            throw new EvaluationException(name);
        }
        return value;
    }

    public void setVariable(String name, String value) {
        // The text is stored as a literal, and a second call with the same name replaces the
        // earlier value.
        variables.put(name, new StringValue(value));
    }
}
