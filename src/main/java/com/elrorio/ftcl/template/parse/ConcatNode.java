/*
 * Joins the evaluated results of its children, in collection order, into one string. BooleanNode
 * and IntegerNode wrap it to convert that string.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;
import com.elrorio.util.Validation;

import java.util.Collection;

/**
 * Where the children are either literals (leaf) or variables (stem).
 */
public class ConcatNode extends Node {

    private final Collection<Node> children;

    public ConcatNode(Collection<Node> children) {
        Validation.check(children);
        this.children = children;
    }

    @Override
    public String evaluate(Context context)
        throws TemplateException {
        StringBuilder text = new StringBuilder();
        for (Node child : children) {
            // append goes through String.valueOf, so a null child value becomes the text "null";
            // an empty collection yields "".
            text.append(child.evaluate(context));
        }
        return text.toString();
    }
}
