/*
 * Base type for every template node: evaluate turns a node into a value using a Context and may
 * fail with either declared exception.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;

public abstract class Node {

    public abstract Object evaluate(Context context)
        throws EvaluationException, TemplateException;
}
