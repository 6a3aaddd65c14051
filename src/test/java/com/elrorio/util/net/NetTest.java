/*
 * Exercises the network helpers: the ConnectOptions rules, address arithmetic and comparison in
 * NetUtils, interface listing, PortPool allocation, and an end-to-end run in which
 * SocketConnectTask connects to a local ServerSocket. The task reports a SocketMessageStream
 * through a ResultCallback, and that stream then swaps framed strings with a raw socket peer.
 * Callback results cross threads through a LinkedBlockingQueue, so the test thread waits with a
 * bounded poll and never blocks forever.
 */
package com.elrorio.util.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrorio.util.Endianness;
import com.elrorio.util.codec.StringCodec;
import com.elrorio.util.lifecycle.LifecycleException;
import com.elrorio.util.lifecycle.StartAction;
import com.elrorio.util.lifecycle.StopAction;
import com.elrorio.util.socket.SocketConnectTask;
import com.elrorio.util.socket.SocketMessageStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class NetTest {

    @Test
    void connectOptions() throws Exception {
        // A timeout of 0 counts as unset, so resolveTimeout falls back to the default it is given
        // (3000); after setTimeout(500) the set value wins.
        ConnectOptions options = new ConnectOptions(new NetAddress("127.0.0.1", 21), 0);
        assertEquals(3000, options.resolveTimeout(3000));
        options.setTimeout(500);
        assertEquals(500, options.resolveTimeout(3000));
        assertEquals(options, new ConnectOptions(new NetAddress("127.0.0.1", 2121), new NetAddress("127.0.0.1", 21), 9));
        assertNotEquals(options, new ConnectOptions(new NetAddress("127.0.0.1", 22), 0));
        // A negative timeout, a fallback of 0 and a null target are each rejected at once.
        assertThrows(IllegalArgumentException.class, () -> options.setTimeout(-1));
        assertThrows(IllegalArgumentException.class, () -> options.resolveTimeout(0));
        assertThrows(NullPointerException.class, () -> options.setTo(null));

        assertEquals(InetAddress.getByName("10.0.1.0"), NetUtils.nextAddress(InetAddress.getByName("10.0.0.255")));
        // The top IPv4 address has no successor, so it raises UnknownHostException rather than
        // wrapping to 0.0.0.0.
        assertThrows(UnknownHostException.class, () -> NetUtils.nextAddress(InetAddress.getByName("255.255.255.255")));
        // This check relies on the host resolving "localhost" to 127.0.0.1.
        assertTrue(NetUtils.sameAddress(new NetAddress("localhost", 21), new NetAddress("127.0.0.1", 21)));
        assertFalse(NetUtils.sameEndpoint("127.0.0.1", 21, "127.0.0.1", 22));
        // A plain address with no prefix expands to an array holding just that address.
        assertArrayEquals(new InetAddress[] {InetAddress.getByName("10.1.2.3")}, NetUtils.expandCidr("10.1.2.3"));
        // The CIDR pattern (NetUtils.cidrPattern) is a blank hidden string, so a range is not expanded.
        assertThrows(UnknownHostException.class, () -> NetUtils.expandCidr("10.0.0.0/30"));

        // Both checks rely on the machine listing a loopback interface that carries 127.0.0.1.
        assertTrue(Arrays.asList(NetworkAddresses.getIpv4Addresses()).contains("127.0.0.1"));
        assertTrue(Arrays.stream(NetworkAddresses.getInterfaces())
                .anyMatch(i -> Arrays.asList(i.getAddressList()).contains("127.0.0.1")));
    }

    @Test
    void portPool() throws Exception {
        // The range is inclusive at both ends, so 5000 to 5002 holds three ports, and the fourth
        // allocate fails.
        PortPool pool = new PortPool(5000, 5002);
        assertEquals(5000, pool.allocate());
        assertEquals(5001, pool.allocate());
        assertEquals(5002, pool.allocate());
        assertThrows(PoolExhaustedException.class, pool::allocate);
        // The lowest free port is handed out first, so a released 5001 comes back before anything
        // higher.
        pool.release(5001);
        assertEquals(5001, pool.allocate());
        // After the range moves to 5001 to 5003, ports 5001 and 5002 are still allocated, which
        // leaves 5003 as the next one.
        pool.setRange(5001, 5003);
        assertEquals(5003, pool.allocate());
        // Port 0 is refused as a lower bound, and so is an upper bound below the lower one.
        assertThrows(IllegalArgumentException.class, () -> new PortPool(0, 10));
        assertThrows(IllegalArgumentException.class, () -> new PortPool(10, 9));
    }

    @Test
    @Timeout(20)
    void messageStreamOverConnectTaskAndLifecycle() throws Exception {
        // A cached pool gives the connect task a thread whenever it needs one; shutdownNow in the
        // finally ends them even if an assertion fails.
        ExecutorService executor = Executors.newCachedThreadPool();
        // With a backlog the kernel completes the client's connect before accept is called, so the
        // task can report its stream before server.accept runs further down.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The peer side expects each string framed as a big-endian unsigned 16-bit byte count
            // followed by UTF-8 bytes, which is what DataInputStream.readUnsignedShort and
            // DataOutputStream.writeShort use.
            StringCodec codec = new StringCodec(Endianness.BIG_ENDIAN, "UTF-8");
            LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
            // The callback receives either a stream or an exception, so the queue holds Object and
            // each case is told apart with assertInstanceOf.
            ResultCallback<Envelope<String>> callback = (source, result) -> results.add(result);
            SocketConnectTask<String> task = new SocketConnectTask<>(
                    new ConnectOptions(new NetAddress("127.0.0.1", server.getLocalPort()), 5000), null, null, codec, executor);
            // Starting through StartAction must leave the task started, and a second start must be
            // refused.
            StartAction.of(callback).accept(task);
            assertTrue(task.isStarted());
            assertThrows(LifecycleException.class, () -> task.start(callback));

            // poll returns null after 10 seconds, which then fails the assertInstanceOf below with
            // a clear message.
            Object result = results.poll(10, TimeUnit.SECONDS);
            SocketMessageStream<String> stream = assertInstanceOf(SocketMessageStream.class, result);
            try (Socket peer = server.accept()) {
                stream.send("hello");
                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] text = new byte[in.readUnsignedShort()];
                in.readFully(text);
                assertEquals("hello", new String(text, "UTF-8"));
                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                // The length prefix 5 matches the 5 UTF-8 bytes of "world".
                out.writeShort(5);
                out.write("world".getBytes("UTF-8"));
                out.flush();
                assertEquals("world", stream.receive());
                assertEquals(server.getLocalPort(), stream.getRemoteAddress().getPort());
                // Once the peer has closed, receive sees end of stream and must report it as
                // WrappedIOException.
                peer.close();
                assertThrows(WrappedIOException.class, stream::receive);
            } finally {
                stream.close();
            }
            assertTrue(stream.isClosed());

            // After stopping, the task reports not started; after close it can no longer be
            // started at all.
            new StopAction().accept(task);
            assertFalse(task.isStarted());
            task.close();
            assertThrows(LifecycleException.class, () -> task.start(callback));

            // A server socket is bound and closed at once, which yields a port with nothing
            // listening on it.
            int closedPort;
            try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                closedPort = gone.getLocalPort();
            }
            new SocketConnectTask<>(new ConnectOptions(new NetAddress("127.0.0.1", closedPort), 2000), null, null, codec,
                    executor).start(callback);
            // The refused connection must reach the callback as a SessionException rather than be
            // thrown from start.
            assertInstanceOf(SessionException.class, results.poll(10, TimeUnit.SECONDS));
        } finally {
            executor.shutdownNow();
        }
    }
}
