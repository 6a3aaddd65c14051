/*
 * Wraps a template Node and turns its evaluated result into text. A plain String is stored as a
 * LiteralNode, so both kinds of value evaluate through the same path.
 */
package com.elrorio.ftcl.handler.command.value;

import com.elrorio.ftcl.template.parse.LiteralNode;
import com.elrorio.ftcl.template.parse.Node;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.ftcl.template.strings.Context;
import com.elrorio.util.Validation;

/**
 * A text value: a template whose text is taken when it is evaluated, or a plain text (a literal),
 * as the script variables hold it.
 */
public class StringValue {

    private final Node template;

    public StringValue(String value) {
        this(new LiteralNode(value));
    }

    public StringValue(Node template) {
        Validation.checkNotNull(template);
        this.template = template;
    }

    public String evaluate(Context context) throws TemplateException {
        // String.valueOf makes a null result into the text null rather than a null reference.
        return String.valueOf(template.evaluate(context));
    }

    @Override
    public String toString() {
        // A literal prints its raw value, so a ScriptContext variable read back through toString
        // gives exactly the text that was set, while other templates print their own toString.
        if (template instanceof LiteralNode) {
            return String.valueOf(((LiteralNode) template).value);
        }
        return template.toString();
    }
}
