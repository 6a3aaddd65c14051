/*
 * Tests the key-store helpers and the TLS context and engine classes against a PKCS12 key store
 * that keytool generates once for the whole class in a temporary directory. Every test loads
 * keyStoreFile, so makeKeyStore has to finish first, and it fails the class if keytool does not
 * exit cleanly. The stream test has a blocking SSLServerSocket built by SslContexts talk to a
 * client that runs TLS through an SSLEngine wrapped by SslEngineHandler over a plain Socket. The
 * code under test therefore produces both ends of the handshake.
 */
package com.elrorio.util.j.ssl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrorio.util.keystore.KeyStoreAccessException;
import com.elrorio.util.keystore.KeyStores;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class TlsTest {

    /**
     * keytool is given no -keypass, so it protects the private key with this same password, which
     * is why createContext later gets PASSWORD as the key password too.
     */
    private static final String PASSWORD = "changeit";

    @TempDir
    static Path dir;
    static File keyStoreFile;

    @BeforeAll
    static void makeKeyStore() throws Exception {
        keyStoreFile = dir.resolve("server.p12").toFile();
        // keytool is taken from the running JDK's java.home, so the key store is written by the
        // same Java that reads it; CN=localhost matches the host name later handed to
        // createSSLEngine.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost", "-validity", "2")
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor stops keytool from blocking on a full pipe;
        // redirectErrorStream lets this one drain cover stderr as well.
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        // waitFor returns false on timeout, and the && then skips exitValue, which would throw
        // while the process is still running.
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);
    }

    @Test
    void keyStores() throws Exception {
        KeyStore store = KeyStores.loadKeyStore(keyStoreFile, PASSWORD, "PKCS12", null);
        // The generated store holds exactly one entry, under the alias "server" given to keytool.
        assertArrayEquals(new String[] {"server"}, KeyStores.getAliases(store));
        // The overload without a file yields a store with no entries, so it has zero aliases.
        assertEquals(0, KeyStores.getAliases(KeyStores.loadKeyStore("PKCS12", "", null)).length);
        // A wrong password, a missing file and an unknown provider must all surface as
        // KeyStoreAccessException, not as the underlying exception.
        assertThrows(KeyStoreAccessException.class, () -> KeyStores.loadKeyStore(keyStoreFile, "wrong", "PKCS12", null));
        assertThrows(KeyStoreAccessException.class, () -> KeyStores.loadKeyStore(new File(dir.toFile(), "none"), PASSWORD, "PKCS12", null));
        assertThrows(KeyStoreAccessException.class, () -> KeyStores.loadKeyStore(keyStoreFile, PASSWORD, "PKCS12", "NoSuchProvider"));
        // The default key store type (KeyStores.java:27-45) is a blank hidden string.
        assertThrows(KeyStoreAccessException.class, () -> KeyStores.loadKeyStore(keyStoreFile, PASSWORD));
    }

    @Test
    @Timeout(30)
    void tlsStreamsOverSslEngine() throws Exception {
        KeyStore store = KeyStores.loadKeyStore(keyStoreFile, PASSWORD, "PKCS12", null);
        SSLContext serverContext = SslContexts.createContext("TLS", store, PASSWORD, SslContextProvider.getDefault(), false);
        // The client's key store is the empty one, so the client has no key of its own to offer in
        // the handshake.
        SSLContext clientContext = new KeyStoreSslContextFactory("TLS", () -> KeyStores.loadKeyStore("PKCS12", "", null), "",
                SslContextProvider::getDefault, true).createContext();
        // Port 0 lets the system pick a free port, with a backlog of 1, bound to loopback only.
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server side runs on another thread so this thread can drive the client. It reads
            // exactly 5 bytes, answers with them in upper case and then 40000 zero bytes. A TLS
            // record carries at most 16384 plaintext bytes, so the reply spans at least three
            // records that the engine must unwrap in turn.
            CompletableFuture<String> served = CompletableFuture.supplyAsync(() -> {
                // Leaving this try closes the TLS socket, and that close is the end of stream that
                // ends the client's read loop.
                try (SSLSocket peer = (SSLSocket) server.accept()) {
                    byte[] request = peer.getInputStream().readNBytes(5);
                    OutputStream out = peer.getOutputStream();
                    out.write(new String(request, StandardCharsets.US_ASCII).toUpperCase().getBytes(StandardCharsets.US_ASCII));
                    out.write(new byte[40000]);
                    out.flush();
                    return new String(request, StandardCharsets.US_ASCII);
                } catch (Exception e) {
                    // supplyAsync takes a Supplier, which cannot throw checked exceptions; a
                    // wrapped failure comes back out of served.get.
                    throw new RuntimeException(e);
                }
            });
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                SSLEngine engine = clientContext.createSSLEngine("localhost", server.getLocalPort());
                // Cipher suite settings only apply to a handshake that has not begun, so the
                // engine is configured before the handler wraps it and before any data flows.
                new CipherSuites().configureEngine(engine);
                SslEngineHandler handler = new SslEngineHandler(engine, socket.getInputStream(), socket.getOutputStream());
                handler.getOutputStream().write("hello".getBytes(StandardCharsets.US_ASCII));
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                InputStream in = handler.getInputStream();
                byte[] chunk = new byte[1000];
                // The loop ends only on -1, that is, once the server has closed. With a 1000-byte
                // buffer, the 40005-byte reply takes at least 41 reads.
                for (int n; (n = in.read(chunk)) >= 0; ) {
                    received.write(chunk, 0, n);
                }
                assertEquals("hello", served.get(10, TimeUnit.SECONDS));
                byte[] all = received.toByteArray();
                // 5 echoed bytes plus 40000 padding bytes make 40005, which shows no record was
                // lost or duplicated.
                assertEquals(5 + 40000, all.length);
                assertEquals("HELLO", new String(all, 0, 5, StandardCharsets.US_ASCII));
            }
        }
    }

    /** The SSLContext protocol id that AftpFileTransfer passes (its strings[1]) is blank. */
    @Test
    void blankProtocolIdFailsContextSetup() throws Exception {
        KeyStore store = KeyStores.loadKeyStore(keyStoreFile, PASSWORD, "PKCS12", null);
        // With no protocol name, context setup must fail with the project's SslSetupException, not
        // with a raw JCA exception.
        assertThrows(SslSetupException.class,
                () -> SslContexts.createContext("", store, PASSWORD, SslContexts.defaultProvider, true));
    }
}
