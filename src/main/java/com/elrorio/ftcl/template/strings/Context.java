/*
 * Is the single lookup that template evaluation uses, and ScriptContext implements it over its
 * variable map.
 */
package com.elrorio.ftcl.template.strings;

import com.elrorio.ftcl.template.parse.TemplateException;

/**
 * The variables a template is evaluated against.
 */
public interface Context {

    Object getVariable(String name) throws TemplateException;
}
