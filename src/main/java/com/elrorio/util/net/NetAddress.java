/*
 * Immutable host and port value. The host is kept as text, so equality compares strings, and a
 * literal IP and a hostname for the same machine are not equal.
 */
package com.elrorio.util.net;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Objects;

/** A host and port. */
public class NetAddress {

    private final String host;
    private final int port;

    public NetAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public NetAddress(InetAddress address, int port) {
        // getHostAddress gives the literal IP text without a reverse lookup, and a null address
        // gives a null host.
        this(address == null ? null : address.getHostAddress(), port);
    }

    /** An unconnected socket gives {@code null}: no host, port 0. */
    public NetAddress(InetSocketAddress address) {
        // getHostString returns the hostname or the literal as given, without a reverse lookup.
        this(address == null ? null : address.getHostString(), address == null ? 0 : address.getPort());
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public InetSocketAddress getSocketAddress() {
        // Building an InetSocketAddress resolves the host now; a null host, or a port outside 0 to
        // 65535, throws IllegalArgumentException.
        return new InetSocketAddress(host, port);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetAddress)) {
            return false;
        }
        NetAddress other = (NetAddress) o;
        // Objects.equals lets two null hosts match, so two unconnected addresses are equal.
        return port == other.port && Objects.equals(host, other.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port);
    }

    @Override
    public String toString() {
        // The unconnected case prints as "null:0".
        return host + ":" + port;
    }
}
