/*
 * Base of the shell's transfer commands. run(String[]) stores the words, matches them against the
 * MatchTable built from the subclass's matchers, and then calls the subclass's run(), which reads
 * the matched values through get and has. Usage text and error reporting live here, so exceptions
 * from matching or from the job become console lines and do not reach the caller.
 */
package com.elrorio.ftcl.command;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;
import com.elrorio.util.prompt.Console;
import com.elrorio.util.prompt.MatchTable;
import com.elrorio.util.prompt.Matchable;

import java.io.File;
import java.util.Enumeration;

/**
 * A shell command doing one job on the shell's {@link FileTransfer}. Its arguments are matched
 * by position through a {@link MatchTable}, which also gives the usage.
 */
public abstract class TransferCommand implements Command {

    protected final FileTransfer transfer;
    protected final Console console = Console.getInstance();
    private final String name;
    private final String description;
    private final MatchTable arguments;
    /** The words of the current run. */
    protected String[] words;

    protected TransferCommand(FileTransfer transfer, String name, String description, Matchable... arguments) {
        this.transfer = transfer;
        this.name = name;
        this.description = description;
        this.arguments = new MatchTable(arguments);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        // With no matchers the usage is the bare name, e.g. "pwd"; otherwise it is the name
        // followed by the table's string form.
        return arguments.keys().length == 0 ? name : name + " " + arguments;
    }

    public void run(String[] args) {
        // The words are stored before matching, so a subclass such as QuoteCommand can read all of
        // them, including those beyond the matched arguments.
        words = args;
        try {
            arguments.match(args);
        } catch (Exception e) {
            // Any matching failure, such as a missing required word, prints the usage and skips
            // the job.
            console.println("usage: " + getUsage());
            return;
        }
        try {
            run();
        } catch (Exception e) {
            // An exception with no message prints through toString, e.g. "size:
            // java.lang.NullPointerException".
            console.println(name + ": " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    /** Does the job with the matched arguments. */
    protected abstract void run() throws Exception;

    protected String get(Matchable argument) {
        return arguments.get(argument);
    }

    protected boolean has(Matchable argument) {
        return arguments.has(argument);
    }

    /** A local path: relative ones start at the transfer's local directory. */
    protected File localFile(String path) {
        File file = new File(path);
        // With a local directory of /tmp, "a.txt" becomes /tmp/a.txt, while "/etc/x" is kept as
        // given.
        return file.isAbsolute() ? file : new File(transfer.getLocalDir(), path);
    }

    protected void printAll(Enumeration elements) {
        while (elements.hasMoreElements()) {
            console.println(String.valueOf(elements.nextElement()));
        }
    }
}
