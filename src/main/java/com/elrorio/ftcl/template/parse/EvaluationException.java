/*
 * A TemplateException that carries only a message; ScriptContext passes the missing variable's
 * name as that message.
 */
package com.elrorio.ftcl.template.parse;

/**
 * Thrown when a node's value cannot be had from the context, e.g. an unknown variable.
 */
public class EvaluationException extends TemplateException {

    public EvaluationException(String message) {
        super(message);
    }
}
