/*
 * Commands are registered by name into a map. execute splits a typed line into words, looks up the
 * first word and passes the rest to that command as its arguments; an unknown name prints a
 * message to the console instead.
 */
package com.elrorio.ftcl;

import com.elrorio.util.prompt.Console;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a shell's commands by name and runs a typed line: its first word names the command,
 * the other words are the command's arguments. Double quotes keep blanks inside one word.
 */
public abstract class ShellBase implements Shell {

    /**
     * LinkedHashMap keeps registration order for getCommands; registering a second command with
     * the same name replaces the first but keeps its place.
     */
    private final Map<String, Command> commands = new LinkedHashMap<String, Command>();

    protected void register(Command command) {
        commands.put(command.getName(), command);
    }

    /**
     * Returns null when no command has exactly that name, since the lookup is case-sensitive.
     */
    public Command findCommand(String commandName) {
        return commands.get(commandName);
    }

    public Command[] getCommands() {
        return commands.values().toArray(new Command[commands.size()]);
    }

    public void execute(String commandLine) {
        List<String> words = split(commandLine);
        if (words.isEmpty()) {
            return;
        }
        Console console = Console.getInstance();
        Command command = findCommand(words.get(0));
        if (command == null) {
            console.println("unknown command: " + words.get(0));
            return;
        }
        // Example: put a b runs put with arguments [a, b]; a command name typed alone gets an
        // empty array.
        command.run(words.subList(1, words.size()).toArray(new String[words.size() - 1]));
    }

    /**
     * Quote marks are dropped and only toggle whether blanks split a word, so "my file".txt
     * becomes the single word my file.txt and "" becomes an empty word. An unclosed quote keeps
     * the rest of the line in one word.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean inWord = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                inWord = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inWord) {
                    words.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) {
            words.add(word.toString());
        }
        return words;
    }
}
