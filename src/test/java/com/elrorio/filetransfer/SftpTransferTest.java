/*
 * Checks three things about SFTP. SftpFileTransferFactory must carry port, timeout, mode and wire
 * encoding from the parameters into an SftpTransfer. Upload before connect and connect to a peer
 * that hangs up must both fail as FileTransferException. The parameters' toString must show the
 * key file but not its pass phrase.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SftpTransferTest {

    /** A server that hangs up at once: the transfer's connect must fail as a FileTransferException. */
    @Test
    @Timeout(20)
    void factoryBuildsTheTransferWithItsSettingsAndConnectFailureIsReported() throws Exception {
        // Port 0 on loopback with a backlog of one, since only one connection is expected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepts one connection and closes it without sending a byte, so the client never
            // sees a protocol greeting.
            Thread hangUp = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            });
            hangUp.start();

            SftpFileTransferParameters parameters = new SftpFileTransferParameters("127.0.0.1",
                    server.getLocalPort(), TimeInterval.ofSeconds(5), "user", "secret", false, false, false,
                    null, null, null, null, TransferMode.ASCII, null, null, "ISO-8859-1", null);
            FileTransfer transfer = new SftpFileTransferFactory().transferFor(parameters);

            assertTrue(transfer instanceof SftpTransfer);
            assertEquals(server.getLocalPort(), transfer.getPort());
            // The 5 second TimeInterval comes back as 5000 milliseconds.
            assertEquals(5000, transfer.getTimeout());
            // TransferMode.ASCII shows up here as mode 1.
            assertEquals(1, transfer.getMode());
            assertEquals("ISO-8859-1", transfer.getWireEncoding());

            assertThrows(FileTransferException.class, () -> transfer.upload(new byte[1], "x"), "not connected yet");
            assertThrows(FileTransferException.class, transfer::connect);
            // A failed connect must leave the transfer reporting itself as not connected.
            assertFalse(transfer.isConnected());
            // Bounded wait, so the test still ends if the accept thread is stuck.
            hangUp.join(5000);
        }
    }

    @Test
    void parametersPrintNoKeyFilePassword() {
        SftpFileTransferParameters parameters = new SftpFileTransferParameters("127.0.0.1", 22,
                TimeInterval.ofSeconds(5), "user", "secret", false, false, false, null, null,
                new java.io.File("id_key"), "key-pass-phrase", null, null, null, null, null);
        assertTrue(parameters.toString().contains("id_key"), parameters.toString());
        assertFalse(parameters.toString().contains("key-pass-phrase"), parameters.toString());
    }
}
