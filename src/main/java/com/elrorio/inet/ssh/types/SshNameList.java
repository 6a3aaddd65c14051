/*
 * Holds an ordered list of names and encodes it as one comma-joined ASCII SSH string. The
 * constructor and getNames copy the array, so the list never changes after construction.
 * getFirstCommonNameFrom picks the negotiated name.
 */
package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * The SSH <code>name-list</code> data type: names in order of preference, joined by commas in one string.
 */
public final class SshNameList {

    private final String[] names;

    public SshNameList(String[] names) {
        this.names = names.clone();
    }

    public static SshNameList readFrom(InputStream in) throws IOException {
        String list = new String(SshString.readValue(in), StandardCharsets.US_ASCII);
        // An empty string means no names, not one empty name. The limit -1 keeps trailing empty
        // names, so "a,,b," gives a, an empty name, b and another empty name.
        return new SshNameList(list.isEmpty() ? new String[0] : list.split(",", -1));
    }

    public void writeTo(OutputStream out) throws IOException {
        SshString.writeValue(toString().getBytes(StandardCharsets.US_ASCII), out);
    }

    public String[] getNames() {
        return names.clone();
    }

    /**
     * Returns the first name of this list that the other list holds too.
     *
     * @throws NoSuchElementException if the lists have no name in common
     */
    public String getFirstCommonNameFrom(SshNameList other) {
        // Walks this list in its own order, so its preference wins: this list "a,b,c" against the
        // other list "c,b" gives "b".
        for (String name : names) {
            if (Arrays.asList(other.names).contains(name))
                return name;
        }
        throw new NoSuchElementException(toString() + " / " + other);
    }

    @Override
    public String toString() {
        return String.join(",", names);
    }
}
