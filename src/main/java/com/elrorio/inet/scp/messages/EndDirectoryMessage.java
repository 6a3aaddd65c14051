/*
 * End-of-directory line of the SCP protocol; it has no text after its type character.
 */
package com.elrorio.inet.scp.messages;

/**
 * <code>E</code>: the end of the current directory.
 */
public class EndDirectoryMessage extends Message {

    public EndDirectoryMessage() {
        super('E');
    }

    @Override
    protected String getLine() {
        return "";
    }
}
