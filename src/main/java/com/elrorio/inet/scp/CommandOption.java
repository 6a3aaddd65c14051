/*
 * The options the remote scp command can be given, each tied to its command-line flag, with a
 * helper that builds an option list.
 */
package com.elrorio.inet.scp;

import java.util.ArrayList;
import java.util.List;

/**
 * An option of the remote <code>scp</code> command.
 */
public enum CommandOption {

    /** Send files to this side. */
    READ("-f"),
    /** Send directories with their content. */
    RECURSIVE("-r"),
    /** Send the times and modes. */
    PRESERVE_FILE_ATTRIBUTES("-p");

    private final String option;

    CommandOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    /**
     * Lists the options given, leaving out the <code>null</code> ones.
     */
    public static List<CommandOption> list(CommandOption... options) {
        // Null arguments are skipped, so an option can be chosen inline: list(READ, null,
        // PRESERVE_FILE_ATTRIBUTES) gives [READ, PRESERVE_FILE_ATTRIBUTES].
        List<CommandOption> list = new ArrayList<CommandOption>();
        for (CommandOption option : options) {
            if (option != null) {
                list.add(option);
            }
        }
        return list;
    }
}
