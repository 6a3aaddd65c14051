package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.SshParameters;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

// Transport.connect against the local OpenSSH server (scripts/start-sshd.sh) and through an HTTP proxy.
@Timeout(30)
class TransportConnectTest {

    private static int sshdPort;
    private static boolean startedHere;

    @BeforeAll
    static void startSshd() throws Exception {
        startedHere = !new java.io.File(System.getenv().getOrDefault("SSHD_DIR", "/tmp/elrorio-sshd"), "sshd.pid").exists();
        Process process = new ProcessBuilder("bash", "scripts/start-sshd.sh").redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).trim();
        boolean started = process.waitFor(20, TimeUnit.SECONDS) && process.exitValue() == 0;
        sshdPort = started ? Integer.parseInt(out.substring(out.lastIndexOf('\n') + 1)) : -1;
    }

    @AfterAll
    static void stopSshd() throws Exception {
        if (startedHere && sshdPort > 0)
            new ProcessBuilder("bash", "scripts/start-sshd.sh", "stop").start().waitFor(10, TimeUnit.SECONDS);
    }

    private static SshParameters parameters(int port) {
        SshParameters parameters = new SshParameters("127.0.0.1", port, "sshtest", "sshtest");
        parameters.setReadingTimeout(10000);
        return parameters;
    }

    @Test
    void versionExchangeWithSshdThenKexStopsOnBlankParseMethodName() {
        assumeTrue(sshdPort > 0, "sshd not available");
        Transport transport = new Transport(parameters(sshdPort));
        TransportException e = assertThrows(TransportException.class, transport::connect);
        assertTrue(transport.getServerVersion().startsWith("SSH-2.0-OpenSSH"));
        // Message.readFrom looks the server KEXINIT's parse method up by a masked name, blank here
        assertTrue(e.getCause() instanceof NoSuchMethodException, String.valueOf(e.getCause()));
    }

    @Test
    void httpProxyTunnelCarriesTheVersionExchange() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            CompletableFuture<List<String>> seen = CompletableFuture.supplyAsync(() -> serveProxy(proxy, true));
            SshParameters parameters = parameters(2222);
            parameters.setSshHostname("ssh.example");
            parameters.setProxyHost("127.0.0.1");
            parameters.setProxyPort(proxy.getLocalPort());
            parameters.setProxyType("HTTP");
            Transport transport = new Transport(parameters);
            assertThrows(IOException.class, transport::connect);
            List<String> lines = seen.get(10, TimeUnit.SECONDS);
            assertEquals("CONNECT ssh.example:2222 HTTP/1.0", lines.get(0));
            assertTrue(lines.get(1).startsWith("SSH-2.0-"), lines.get(1));
            assertEquals("SSH-2.0-Tunnelled", transport.getServerVersion());

            CompletableFuture.runAsync(() -> serveProxy(proxy, false));
            TransportException refused = assertThrows(TransportException.class, new Transport(parameters)::connect);
            assertTrue(refused.getMessage().contains("403"), refused.getMessage());
        }
    }

    // answers one CONNECT: with 200 and a version line of its own, or with 403
    private static List<String> serveProxy(ServerSocket proxy, boolean allow) {
        List<String> lines = new ArrayList<>();
        try (Socket socket = proxy.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            String line;
            while (!(line = in.readLine()).isEmpty())
                lines.add(line);
            out.write((allow ? "HTTP/1.0 200 OK\r\nVia: test\r\n\r\nSSH-2.0-Tunnelled\r\n" : "HTTP/1.0 403 Forbidden\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            if (allow)
                lines.add(in.readLine());
        } catch (IOException e) {
            lines.add(e.toString());
        }
        return lines;
    }

    @Test
    void notAnSshServerOrNoServerFailsTheConnect() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            CompletableFuture.runAsync(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("220 ftp ready\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // the client sees the closed connection
                }
            });
            TransportException e = assertThrows(TransportException.class, new Transport(parameters(server.getLocalPort()))::connect);
            assertTrue(e.getMessage().contains("version exchange"), e.getMessage());
        }
        int closedPort;
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        assertThrows(ConnectException.class, new Transport(parameters(closedPort))::connect);
    }
}
