/*
 * Script command with an optional directory value; accept dispatches it to
 * ListHandler.listDirectory.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.TemplateException;

public class ListCommand extends ScriptCommand<ListHandler> {

    private final StringValue directory;

    public ListCommand() {
        // The no-argument form leaves directory null.
        this(null);
    }

    public ListCommand(StringValue directory) {
        this.directory = directory;
    }

    public boolean hasDirectory() {
        return directory != null;
    }

    /**
     * With no directory this throws NullPointerException, so check hasDirectory before calling it.
     */
    public String evaluate(ScriptContext context) throws TemplateException {
        return directory.evaluate(context);
    }

    @Override
    public void accept(ListHandler handler) throws Exception {
        handler.listDirectory(this);
    }
}
