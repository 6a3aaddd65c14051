/*
 * Directory start line of the SCP protocol, holding the directory's mode and name.
 */
package com.elrorio.inet.scp.messages;

/**
 * <code>D</code><i>mode 0 name</i>: the entries of this directory follow,
 * up to its {@link EndDirectoryMessage}.
 */
public class DirectoryMessage extends Message {

    public final int mode;
    public final String name;

    public DirectoryMessage(int mode, String name) {
        super('D');
        this.mode = mode;
        this.name = name;
    }

    @Override
    protected String getLine() {
        // The mode is written in octal with four digits and the size field is always 0: mode 493,
        // name docs gives "0755 0 docs".
        return String.format("%04o 0 %s", mode, name);
    }
}
