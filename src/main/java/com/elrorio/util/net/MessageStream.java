/*
 * Connection that sends and receives whole messages of type M.
 */
package com.elrorio.util.net;

public interface MessageStream<M> extends Connection
{
    M receive() throws WrappedIOException;

    void send(M message) throws WrappedIOException;
}
