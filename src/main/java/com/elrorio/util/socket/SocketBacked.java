/*
 * Contract for a Connection that exposes its underlying socket and lets it be replaced, which may
 * throw IOException.
 */
package com.elrorio.util.socket;

import com.elrorio.util.net.Connection;

import java.io.IOException;
import java.net.Socket;

/** A connection that runs over a socket, which can be swapped (for example for a TLS socket). */
public interface SocketBacked extends Connection {

    Socket getSocket();

    void setSocket(Socket socket) throws IOException;
}
