/*
 * File line of the SCP protocol, holding the mode, the exact byte length of the content that
 * follows, and the name.
 */
package com.elrorio.inet.scp.messages;

/**
 * <code>C</code><i>mode length name</i>: a file whose content follows.
 */
public class FileMessage extends Message {

    public final int mode;
    public final long length;
    public final String name;

    public FileMessage(int mode, long length, String name) {
        super('C');
        this.mode = mode;
        this.length = length;
        this.name = name;
    }

    @Override
    protected String getLine() {
        // For mode 420, length 1234 and name a.txt the line is "0644 1234 a.txt"; the mode goes
        // out in octal as it came in.
        return String.format("%04o %d %s", mode, length, name);
    }
}
