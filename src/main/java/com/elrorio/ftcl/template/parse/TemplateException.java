/*
 * Checked exception for failures while evaluating template nodes, such as IntegerNode's parse
 * error; its constructors mirror those of Exception.
 */
package com.elrorio.ftcl.template.parse;

/**
 * Thrown when a template node cannot be evaluated.
 */
public class TemplateException extends Exception {

    public TemplateException() {
    }

    public TemplateException(String message) {
        super(message);
    }

    public TemplateException(String message, Throwable cause) {
        super(message, cause);
    }

    public TemplateException(Throwable cause) {
        super(cause);
    }
}
