/*
 * Runs the client side of an SSH connection over one socket. connect opens the socket (directly,
 * through SOCKS or through an HTTP CONNECT tunnel) and swaps version lines, then exchangeKeys
 * negotiates a suite from both KEXINIT messages, runs the key exchange and installs a new cipher,
 * MAC and compression in the writer and reader. After that, sendMessage and receiveMessage move
 * messages, and receiveMessage parses each payload through the type-to-class map and consumes the
 * messages the transport handles itself. The writer, reader and socket are null until connect
 * runs.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.NullCompression;
import com.elrorio.inet.ssh.transport.kex.KeyExchange;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.mac.NullMac;
import com.elrorio.inet.ssh.transport.messages.SshMsgDisconnect;
import com.elrorio.inet.ssh.transport.messages.SshMsgIgnore;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.transport.messages.SshMsgNewKeys;
import com.elrorio.inet.ssh.transport.messages.SshMsgServiceAccept;
import com.elrorio.inet.ssh.transport.messages.SshMsgServiceRequest;
import com.elrorio.inet.ssh.transport.messages.SshMsgUnimplemented;
import com.elrorio.inet.ssh.transport.messages.SshMsgUnknown;
import com.elrorio.inet.ssh.transport.messages.TransportDispatchable;
import com.elrorio.inet.ssh.transport.messages.TransportMessageDispatcher;
import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.inet.util.Base64Coder;
import com.elrorio.inet.util.ConnectionParameters;
import com.elrorio.util.Preconditions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;

/**
 * The client side of the SSH transport layer (RFC 4253): connects (directly or through a
 * proxy), exchanges versions, negotiates the algorithms, runs the key exchange, switches
 * keys, and then sends and receives messages.
 */
public class Transport implements TransportMessageDispatcher {

    /**
     * Identification line sent before any packet; getClientVersion hands it out for use outside
     * this class.
     */
    private static final String CLIENT_VERSION = "SSH-2.0-FileTransfer_1.0";
    /**
     * SSH_MSG_DEBUG packets are dropped in receiveMessage without being parsed.
     */
    private static final int SSH_MSG_DEBUG = 4;
    /**
     * Caps how many lines are read while looking for the server's version line, so endless text
     * from the peer cannot keep connect busy.
     */
    private static final int MAX_VERSION_LINES = 50;

    private final SshParameters parameters;
    private final AlgorithmFactory factory;
    /**
     * Maps message numbers to the classes that parse them. Every access synchronizes on the map
     * itself.
     */
    private final Map<Integer, Class> messageClasses = new HashMap<>();
    private Socket socket;
    private MessageWriter writer;
    private MessageReader reader;
    private String serverVersion;
    /**
     * The algorithms agreed on in the latest key exchange; null before connect.
     */
    private AlgorithmSuite currentSuite;
    /**
     * Set only from the first key exchange's hash and kept across later exchanges, because every
     * exchange's key derivation uses it.
     */
    private byte[] sessionId;

    public Transport(SshParameters parameters) {
        this(parameters, new AlgorithmFactory());
    }

    /**
     * Registers the transport-layer message types. Other layers must add theirs with
     * registerMessage before those messages arrive, or they are parsed as SshMsgUnknown.
     */
    public Transport(SshParameters parameters, AlgorithmFactory factory) {
        Preconditions.checkNotNull(parameters);
        Preconditions.checkNotNull(factory);
        this.parameters = parameters;
        this.factory = factory;
        registerMessage(SshMsgDisconnect.TYPE, SshMsgDisconnect.class);
        registerMessage(SshMsgIgnore.TYPE, SshMsgIgnore.class);
        registerMessage(SshMsgUnimplemented.TYPE, SshMsgUnimplemented.class);
        registerMessage(SshMsgServiceAccept.TYPE, SshMsgServiceAccept.class);
        registerMessage(SshMsgKexInit.TYPE, SshMsgKexInit.class);
        registerMessage(SshMsgNewKeys.TYPE, SshMsgNewKeys.class);
    }

    /**
     * Opens the socket, exchanges versions and runs the first key exchange.
     */
    public void connect() throws IOException {
        socket = openSocket(parameters.getConnectionParameters());
        // The same buffered stream serves readVersion and the MessageReader, so any bytes buffered
        // after the version line stay available for the first packet.
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        // Both directions start with null compression, cipher and MAC, because packets before the
        // first NEWKEYS travel in the clear.
        writer = new MessageWriter(out, new NullCompression(), new NullCipher(), new NullMac());
        reader = new MessageReader(in, new NullCompression(), new NullCipher(), new NullMac());
        try {
            // This side's version line goes out before the server's is read, so neither side waits
            // on the other.
            writer.writeLine(CLIENT_VERSION);
            serverVersion = readVersion(in);
            exchangeKeys();
        } catch (IOException e) {
            // A failure during the version or key exchange closes the socket so no half-open
            // connection remains, and the exception is rethrown unchanged.
            close();
            throw e;
        }
    }

    /**
     * Asks the server for a service ("ssh-userauth") and waits for its acceptance.
     */
    public void requestService(String name) throws IOException {
        // Anything other than SERVICE_ACCEPT as the next unhandled message, including a message
        // from another layer, is treated as a refusal.
        sendMessage(new SshMsgServiceRequest(name));
        Message reply = receiveMessage();
        if (!(reply instanceof SshMsgServiceAccept))
            throw new TransportException("service " + name + " refused: message " + reply.getType());
    }

    public void registerMessage(int type, Class messageClass) {
        synchronized (messageClasses) {
            // A later registration for the same type replaces the earlier class.
            messageClasses.put(type, messageClass);
        }
    }

    public void sendMessage(Message message) throws IOException {
        // Sending before connect fails here rather than with a NullPointerException.
        if (writer == null)
            throw new TransportException("not connected");
        writer.writeMessage(message);
    }

    /**
     * Returns the next message that the transport does not handle itself. Each registered
     * type is read by its class; other types come as {@link SshMsgUnknown} after the peer
     * was told they are not implemented.
     */
    public Message receiveMessage() throws IOException {
        if (reader == null)
            throw new TransportException("not connected");
        while (true) {
            // Blocks until a whole packet arrives. The reader has already checked its MAC and
            // removed the padding, and byte 0 of the payload is the message number.
            byte[] payload = reader.readPayload();
            int type = payload[0] & 0xff;
            if (type == SSH_MSG_DEBUG)
                continue;
            Class messageClass;
            synchronized (messageClasses) {
                messageClass = messageClasses.get(type);
            }
            // The body after the type byte goes to the registered class, while an unregistered
            // type keeps its raw body in SshMsgUnknown.
            Message message = messageClass == null
                    ? new SshMsgUnknown(type, Arrays.copyOfRange(payload, 1, payload.length))
                    : Message.readFrom(new ByteArrayInputStream(payload, 1, payload.length - 1), messageClass);
            // A DISCONNECT from the server ends the connection here: the socket is closed and the
            // message's toString becomes the exception text.
            if (message instanceof SshMsgDisconnect) {
                close();
                throw new TransportException(message.toString());
            }
            // When a message accepts this dispatcher and gets true back, one of the on-callbacks
            // has handled it, so it is not returned and the loop reads the next packet.
            if (message instanceof TransportDispatchable && ((TransportDispatchable) message).accept(this))
                continue;
            return message;
        }
    }

    public boolean onSshMsgIgnore(SshMsgIgnore message) {
        return true;
    }

    /**
     * Answers with UNIMPLEMENTED, giving the sequence number of the packet read last. A failed
     * send closes the socket instead of throwing, and the message counts as handled either way.
     */
    public boolean onSshMsgUnknown(SshMsgUnknown message) {
        try {
            sendMessage(new SshMsgUnimplemented(reader.getLastSequence()));
        } catch (IOException e) {
            close();
        }
        return true;
    }

    /**
     * The DISCONNECT is best effort: if sending fails, for example before connect or on a broken
     * socket, the socket is still closed.
     */
    public void disconnect() {
        try {
            sendMessage(new SshMsgDisconnect(SshMsgDisconnect.BY_APPLICATION, "bye"));
        } catch (Exception e) {
            // closing anyway
        }
        close();
    }

    /**
     * Only the socket is closed while the writer and reader stay set, so later sends and receives
     * fail on the closed socket rather than with "not connected".
     */
    public void close() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public AlgorithmFactory getAlgorithmFactory() {
        return factory;
    }

    public HostKeyVerifier getHostKeyVerifier() {
        return parameters.getHostKeyVerifier();
    }

    public Socket getSocket() {
        return socket;
    }

    public AlgorithmSuite getCurrentSuite() {
        return currentSuite;
    }

    public String getClientVersion() {
        return CLIENT_VERSION;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    /** @return the exchange hash of the first key exchange */
    public byte[] getSessionId() {
        // Valid only after connect has finished a key exchange; before that sessionId is null and
        // this call throws a NullPointerException. A copy is returned, so callers cannot change
        // the stored id.
        return sessionId.clone();
    }

    private void exchangeKeys() throws IOException {
        // This side's KEXINIT goes out first, the next unhandled message must be the server's
        // KEXINIT, and the suite is chosen from the pair.
        SshMsgKexInit clientInit = factory.createInitMessage();
        sendMessage(clientInit);
        Message message = receiveMessage();
        if (!(message instanceof SshMsgKexInit))
            throw new TransportException("expected KEXINIT, got message " + message.getType());
        currentSuite = new AlgorithmSuite(clientInit, (SshMsgKexInit) message);

        KeyExchange kex = factory.getKeyExchange(currentSuite.getKeyExchange(), this);
        KeyFormat keyFormat = factory.getKeyFormat(currentSuite.getServerHostKeyFormat());
        // The key exchange is given this transport to send and receive with, and it yields a
        // KeyCreator that holds K and H.
        KeyCreator keys = kex.runClient(true, keyFormat);
        if (sessionId == null)
            sessionId = keys.getExchangeHash();

        // NEWKEYS is sent under the current keys, and only afterwards does the writer switch, so
        // the server can still decrypt it.
        sendMessage(new SshMsgNewKeys());
        String cipher = currentSuite.getClientServerCipher();
        String mac = currentSuite.getClientServerMac();
        // Client-to-server keys use the letters C for the cipher key, A for the IV and E for the
        // MAC key. The IV length is the cipher's block length.
        writer.setCipher(factory.getCipher(cipher,
                keys.createKey('C', sessionId, factory.getCipherKeyLength(cipher)),
                keys.createKey('A', sessionId, factory.getCipherBlockLength(cipher)), Cipher.ENCRYPT_MODE));
        writer.setMac(factory.getMac(mac, keys.createKey('E', sessionId, factory.getMacKeyLength(mac))));
        writer.setCompression(factory.getCompression(currentSuite.getClientServerCompression(), 6));

        // The reader keeps its old keys until the server's NEWKEYS has been read, because every
        // packet before it is still protected by them.
        message = receiveMessage();
        if (!(message instanceof SshMsgNewKeys))
            throw new TransportException("expected NEWKEYS, got message " + message.getType());
        cipher = currentSuite.getServerClientCipher();
        mac = currentSuite.getServerClientMac();
        // Server-to-client keys use D, B and F, mirroring the writer's C, A and E.
        reader.setCipher(factory.getCipher(cipher,
                keys.createKey('D', sessionId, factory.getCipherKeyLength(cipher)),
                keys.createKey('B', sessionId, factory.getCipherBlockLength(cipher)), Cipher.DECRYPT_MODE));
        reader.setMac(factory.getMac(mac, keys.createKey('F', sessionId, factory.getMacKeyLength(mac))));
        reader.setCompression(factory.getCompression(currentSuite.getServerClientCompression(), 6));
    }

    // the server may send other lines before its version line (RFC 4253, section 4.2)
    private static String readVersion(InputStream in) throws IOException {
        // Lines that do not start with "SSH-" are skipped, and "SSH-1.99-" is accepted alongside
        // "SSH-2.0-". For example, a line "Welcome" followed by "SSH-2.0-x" returns the second
        // line, while 50 lines without "SSH-" end in an exception.
        for (int i = 0; i < MAX_VERSION_LINES; i++) {
            String line = readLine(in);
            if (line.startsWith("SSH-")) {
                if (!line.startsWith("SSH-2.0-") && !line.startsWith("SSH-1.99-"))
                    throw new TransportException("unsupported protocol version: " + line);
                return line;
            }
        }
        throw new TransportException("no version line from the server");
    }

    /**
     * Reads one byte at a time straight from the given stream, so on the raw socket in
     * connectThroughHttpProxy nothing past the end of the proxy's headers is consumed.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0)
                throw new TransportException("connection closed during version exchange");
            // The size check comes before the write, so a line may hold 256 bytes and a 257th byte
            // before the newline throws.
            if (line.size() > 255)
                throw new TransportException("version line too long");
            line.write(b);
        }
        String text = line.toString(StandardCharsets.US_ASCII);
        // A CR before the LF is dropped, so "SSH-2.0-x\r\n" yields "SSH-2.0-x".
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    private static Socket openSocket(ConnectionParameters cp) throws IOException {
        String proxyHost = cp.getProxyHost();
        // A null or empty proxy host means a direct connection.
        boolean proxied = proxyHost != null && !proxyHost.isEmpty();
        // Only a proxy type named SOCKS, in any letter case, uses Java's SOCKS support; every
        // other proxy type is handled as an HTTP CONNECT tunnel.
        boolean socks = proxied && Proxy.Type.SOCKS.name().equalsIgnoreCase(cp.getProxyType());
        Socket socket = socks
                ? new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, cp.getProxyPort())))
                : new Socket();
        try {
            socket.setTcpNoDelay(cp.getTcpNoDelay());
            // A traffic class of 0 leaves the platform default in place.
            if (cp.getTrafficClass() != 0)
                socket.setTrafficClass(cp.getTrafficClass());
            // Timeouts arrive as long values and are narrowed to int for the Socket API, where 0
            // means no timeout.
            socket.setSoTimeout((int) cp.getSoTimeout());
            // For an HTTP proxy, the TCP connection goes to the proxy and the target host and port
            // travel in the CONNECT request. SOCKS and direct connections name the target itself.
            InetSocketAddress target = proxied && !socks
                    ? new InetSocketAddress(proxyHost, cp.getProxyPort())
                    : new InetSocketAddress(cp.getHost(), cp.getPort());
            socket.connect(target, (int) cp.getConnectionTimeout());
            if (proxied && !socks)
                connectThroughHttpProxy(socket, cp);
            return socket;
        } catch (IOException e) {
            // A failure while setting options, connecting or building the tunnel closes the socket
            // before the exception is rethrown.
            socket.close();
            throw e;
        }
    }

    // HTTP CONNECT tunnel (RFC 9110, section 9.3.6), with basic authentication when a user is set
    private static void connectThroughHttpProxy(Socket socket, ConnectionParameters cp) throws IOException {
        StringBuilder request = new StringBuilder("CONNECT ").append(cp.getHost()).append(':').append(cp.getPort())
                .append(" HTTP/1.0\r\n");
        if (cp.getProxyUserId() != null) {
            // A null password becomes empty, giving credentials of the form "user:".
            String credentials = cp.getProxyUserId() + ':' + (cp.getProxyPassword() == null ? "" : cp.getProxyPassword());
            request.append("Proxy-Authorization: Basic ")
                    .append(new Base64Coder().encode(credentials.getBytes(StandardCharsets.UTF_8))).append("\r\n");
        }
        request.append("\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(request.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
        InputStream in = socket.getInputStream();
        String status = readLine(in);
        // Only the status code is checked. "HTTP/1.1 200 Connection established" has "200" as its
        // second token, while any other code or a line without a space fails.
        String[] parts = status.split(" ");
        if (parts.length < 2 || !parts[1].equals("200"))
            throw new TransportException("proxy refused the tunnel: " + status);
        // The headers are read up to the empty line that ends them, which leaves the stream at the
        // first byte from the SSH server.
        while (!readLine(in).isEmpty()) {
            // skip the response headers
        }
    }
}
