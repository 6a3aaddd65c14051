/*
 * Builds the text of the remote scp command: the command name, each option in list order, then the
 * path in shell single quotes.
 */
package com.elrorio.inet.scp;

import com.elrorio.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote <code>scp</code> command: its options and the path, quoted for the remote shell.
 */
public class CommandLine {

    private static final String COMMAND = "scp";

    private final String path;
    private final List<CommandOption> options;

    public CommandLine(String path, List<CommandOption> options) {
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(options);
        this.path = path;
        // Copied, so later changes to the caller's list do not alter this command.
        this.options = new ArrayList<CommandOption>(options);
    }

    @Override
    public String toString() {
        StringBuilder command = new StringBuilder(COMMAND);
        for (CommandOption option : options) {
            command.append(' ').append(option.getOption());
        }
        // Each single quote in the path is closed, escaped and reopened; for options READ and
        // RECURSIVE and path it's, the result is scp -f -r 'it'\''s'.
        return command.append(" '").append(path.replace("'", "'\\''")).append('\'').toString();
    }
}
