/*
 * Contract for a live connection: creation time, both endpoint addresses, a store of attributes
 * keyed by name with typed get, set and remove, and close with a closed check.
 */
package com.elrorio.util.net;

import java.util.Iterator;

/** An open connection between two endpoints, with attributes that callers attach to it. */
public interface Connection {

    long getCreationTime();

    NetAddress getLocalAddress();

    NetAddress getRemoteAddress();

    <T> T getAttribute(Object name);

    <T> void setAttribute(Object name, T value);

    <T> T removeAttribute(Object name);

    Iterator getAttributesIterator();

    boolean isClosed();

    void close();
}
