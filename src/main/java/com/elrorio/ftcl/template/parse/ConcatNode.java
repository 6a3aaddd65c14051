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
        StringBuilder b = new StringBuilder();
        for (Node child : children) {
            b.append(child.evaluate(context));
        }
        return b.toString();
    }
}
