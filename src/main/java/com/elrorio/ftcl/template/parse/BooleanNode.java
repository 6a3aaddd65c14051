/*
 * Evaluates a list of template nodes as a Boolean by joining their text and parsing the result.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;

import java.util.Collection;

public class BooleanNode extends Node {

    private final ConcatNode inner;

    public BooleanNode(Collection<Node> nodes) {
        inner = new ConcatNode(nodes);
    }

    @Override
    public Boolean evaluate(Context context)
        throws TemplateException {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
        // an empty string, gives false.
        return Boolean.valueOf(inner.evaluate(context));
    }
}
