/*
 * Holds the modification and access times announced before an entry, and turns them into the text
 * that follows the 'T' code passed to Message.
 */
package com.elrorio.inet.scp.messages;

/**
 * <code>T</code><i>mtime 0 atime 0</i>: the times, in seconds, of the entry that follows.
 */
public class TimeMessage extends Message {

    public final long modificationTime;
    public final long accessTime;

    public TimeMessage(long modificationTime, long accessTime) {
        super('T');
        this.modificationTime = modificationTime;
        this.accessTime = accessTime;
    }

    @Override
    protected String getLine() {
        // Example: times 1700 and 1650 give the line "1700 0 1650 0".
        return modificationTime + " 0 " + accessTime + " 0";
    }
}
