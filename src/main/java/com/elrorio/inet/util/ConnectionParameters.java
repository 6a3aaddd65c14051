/*
 * Mutable holder of a connection target and its socket and proxy settings. The constructor sets
 * only host, port and connect timeout; the other fields keep Java defaults (0, false, null) until
 * a setter runs. The copy constructor takes every field, so a copy can be changed without touching
 * the source.
 */
package com.elrorio.inet.util;

import java.io.Serializable;

/**
 * Where and how a client connects: host, port, timeouts, socket options and an
 * optional proxy.
 */
public class ConnectionParameters implements Serializable {

    private String host;
    private int port;
    private long connectionTimeout;
    private long soTimeout;
    private int trafficClass;
    private boolean tcpNoDelay;
    private String proxyHost;
    private int proxyPort;
    private String proxyUserId;
    private String proxyPassword;
    private String proxyType;

    public ConnectionParameters(String host, int port, int connectionTimeout) {
        this.host = host;
        this.port = port;
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * The three-argument constructor takes an int timeout, so 0 goes in first and the long value
     * is assigned afterwards; passing other.connectionTimeout straight through would need a
     * narrowing cast that alters values above Integer.MAX_VALUE. A null other throws
     * NullPointerException at other.host.
     */
    public ConnectionParameters(ConnectionParameters other) {
        this(other.host, other.port, 0);
        connectionTimeout = other.connectionTimeout;
        soTimeout = other.soTimeout;
        trafficClass = other.trafficClass;
        tcpNoDelay = other.tcpNoDelay;
        proxyHost = other.proxyHost;
        proxyPort = other.proxyPort;
        proxyUserId = other.proxyUserId;
        proxyPassword = other.proxyPassword;
        proxyType = other.proxyType;
    }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public long getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(long connectionTimeout) { this.connectionTimeout = connectionTimeout; }
    public long getSoTimeout() { return soTimeout; }
    public void setSoTimeout(long soTimeout) { this.soTimeout = soTimeout; }
    public int getTrafficClass() { return trafficClass; }
    public void setTrafficClass(int trafficClass) { this.trafficClass = trafficClass; }
    public boolean getTcpNoDelay() { return tcpNoDelay; }
    public void setTcpNoDelay(boolean tcpNoDelay) { this.tcpNoDelay = tcpNoDelay; }
    public String getProxyHost() { return proxyHost; }
    public void setProxyHost(String proxyHost) { this.proxyHost = proxyHost; }
    public int getProxyPort() { return proxyPort; }
    public void setProxyPort(int proxyPort) { this.proxyPort = proxyPort; }
    public String getProxyUserId() { return proxyUserId; }
    public void setProxyUserId(String proxyUserId) { this.proxyUserId = proxyUserId; }
    public String getProxyPassword() { return proxyPassword; }
    public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }
    public String getProxyType() { return proxyType; }
    public void setProxyType(String proxyType) { this.proxyType = proxyType; }

    @Override
    public String toString() {
        // The proxy part appears only when proxyHost is set, e.g. host h, port 21 and a proxy p on
        // port 8080 of type T give "h:21 via T proxy p:8080"; an unset proxyType prints as null,
        // and the user id and password never appear.
        return host + ":" + port + (proxyHost == null ? "" : " via " + proxyType + " proxy " + proxyHost + ":" + proxyPort);
    }
}
