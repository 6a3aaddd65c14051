/*
 * Runs FtpsTransfer end to end against an in-JVM TLS FTP server. Each test builds parameters, gets
 * a transfer from a factory, sets its local directory, connects, and disconnects in a finally
 * block before the server closes. The explicit test trusts the server's own key store and switches
 * data-connection styles mid-session. The implicit test passes no trust store and copies a tree.
 * The last test passes an empty store and expects connect to fail.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** FtpsTransfer, explicit and implicit, against loopback FTP servers with TLS. */
@Timeout(60)
class FtpsTransferTest {

    /**
     * JUnit makes a fresh directory per test. It is the local side of every transfer and also
     * holds the empty trust store of the last test.
     */
    @TempDir
    File local;

    /**
     * Only the protocol, host, port, a 20 second timeout, the login, the trust store with its
     * password, the true flag and binary mode are set. Every other argument is null.
     */
    static FtpsFileTransferParameters parameters(Protocol protocol, int port, File trustStore) {
        return new FtpsFileTransferParameters(protocol, LoopbackFtpServer.HOST, port, TimeInterval.ofSeconds(20L),
                LoopbackFtpServer.USER, LoopbackFtpServer.PASSWORD, null, null, null, null, null,
                null, null, trustStore, LoopbackFtpServer.KEY_STORE_PASSWORD, true, TransferMode.BINARY,
                null, null, null, null, null, null, null, null);
    }

    @Test
    void explicitTlsTransfersFiles() throws Exception {
        // try-with-resources stops the server only after the inner finally has disconnected the
        // client.
        try (LoopbackFtpServer server = LoopbackFtpServer.explicitTls()) {
            List<String> events = Collections.synchronizedList(new ArrayList<String>());
            FileTransfer ftps = new FtpsFileTransferFactory().transferFor(
                    parameters(Protocol.EXPLICIT_FTPS, server.port, server.keyStore));
            assertTrue(ftps instanceof FtpsTransfer);
            ftps.addFileTransferListener(FtpTransferTest.recorder(events));
            ftps.setLocalDir(local);
            ftps.connect();
            try {
                // The file goes into the local directory given to setLocalDir, so upload finds it
                // by its bare name.
                Files.write(new File(local, "secret.txt").toPath(), "over tls".getBytes("UTF-8"));
                ftps.upload("secret.txt", false);
                assertEquals("over tls", server.read("secret.txt"));
                assertEquals(List.of("secret.txt"), FtpTransferTest.names(ftps.getDirListing()));
                // The server holds only secret.txt, so that is the remote side. The file returned
                // by download is read back and must match what was uploaded.
                assertEquals("over tls", new String(Files.readAllBytes(ftps.download("back.txt", "secret.txt").toPath()), "UTF-8"));
                assertTrue(events.contains("responseReceived"));

                // The PrintStream autoflushes, so every debug line is already in the buffer when
                // it is checked at the end.
                ByteArrayOutputStream debug = new ByteArrayOutputStream();
                ftps.setDebugStream(new PrintStream(debug, true, "UTF-8"));
                ftps.setDebug(true);
                ((FtpsTransfer) ftps).setUseEPSV(true);
                // This second listing runs with EPSV switched on, so its data connection is opened
                // through the extended passive command.
                assertEquals(List.of("secret.txt"), FtpTransferTest.names(ftps.getDirListing()));
                // This leaves passive mode, so the next download asks the server to connect back
                // with EPRT. The server's active local address is loopback.
                ftps.setPassive(false);
                ((FtpsTransfer) ftps).setUseEPRT(true);
                assertEquals("over tls", new String(Files.readAllBytes(ftps.download("again.txt", "secret.txt").toPath()), "UTF-8"));
                // Both command names must appear in the trace, showing that each of the last two
                // data connections used its extended form.
                assertTrue(debug.toString("UTF-8").contains("EPSV") && debug.toString("UTF-8").contains("EPRT"));
            } finally {
                // Runs even when an assertion fails, so the control connection is closed before
                // the server stops.
                ftps.disconnect();
            }
        }
    }

    @Test
    void implicitTlsTransfersATreeOnSeveralThreads() throws Exception {
        try (LoopbackFtpServer server = LoopbackFtpServer.implicitTls()) {
            server.write("tree/a.txt", "a");
            server.write("tree/sub/b.txt", "b");
            FileTransfer ftps = new FtpsImplicitFileTransferFactory().transferFor(
                    parameters(Protocol.IMPLICIT_FTPS, server.port, null));
            ftps.setLocalDir(local);
            ftps.connect();
            try {
                ftps.downloadDir("tree", 2, true, 0);
                assertEquals("b", new String(Files.readAllBytes(new File(local, "tree/sub/b.txt").toPath()), "UTF-8"));
            } finally {
                ftps.disconnect();
            }
        }
    }

    @Test
    void refusesAServerItDoesNotTrust() throws Exception {
        File emptyTrustStore = new File(local, "empty.jks");
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        try (OutputStream out = new FileOutputStream(emptyTrustStore)) {
            store.store(out, LoopbackFtpServer.KEY_STORE_PASSWORD.toCharArray());
        }
        try (LoopbackFtpServer server = LoopbackFtpServer.explicitTls()) {
            FileTransfer ftps = new FtpsFileTransferFactory().transferFor(
                    parameters(Protocol.EXPLICIT_FTPS, server.port, emptyTrustStore));
            assertThrows(FileTransferException.class, ftps::connect);
            assertFalse(ftps.isConnected());
        }
    }
}
