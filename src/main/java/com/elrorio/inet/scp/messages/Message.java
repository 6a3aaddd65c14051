/*
 * Base of the SCP protocol lines: each subtype fixes its type character and gives the rest of the
 * line through getLine.
 */
package com.elrorio.inet.scp.messages;

/**
 * A line of the SCP protocol: its first character tells its kind.
 */
public abstract class Message {

    private final char type;

    protected Message(char type) {
        this.type = type;
    }

    /**
     * Returns the line as it was sent, without its type character and line end.
     */
    protected abstract String getLine();

    @Override
    public String toString() {
        // The type character followed by the rest of the line, without a line end.
        return type + getLine();
    }
}
