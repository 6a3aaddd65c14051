/*
 * Tests SessionChannel's open and request handshake, its outgoing flow control, its incoming
 * window renewal, and its failure paths, with no network. The transport subclass only records what
 * the channel sends. sent is a copy-on-write list because channel calls run on background futures
 * while the test thread polls it. The test plays the server: it calls channel.handle with each
 * reply after awaitSent shows the channel has sent the message being answered. openedChannel runs
 * open and start on another thread because each blocks until its reply is handled.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.messages.SshMsgChannelFailure;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.messages.SshMsgChannelRequest;
import com.elrorio.inet.ssh.messages.SshMsgChannelSuccess;
import com.elrorio.inet.ssh.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.util.SshParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The session channel's requests and flow control, with the server's messages handed in by the test
// as SshClient's reader thread hands them (the transport cannot get past the key exchange: blank names).
@Timeout(20)
class SessionChannelTest {

    private final List<Message> sent = new CopyOnWriteArrayList<>();
    private final Transport transport = new Transport(new SshParameters("127.0.0.1", "u", "p")) {
        @Override
        public void sendMessage(Message message) {
            sent.add(message);
        }
    };

    /**
     * Polls for up to 500 × 10 ms = 5 s for the count-th message, then returns it; if it never
     * arrives, the get throws.
     */
    private Message awaitSent(int count) throws InterruptedException {
        for (int i = 0; i < 500 && sent.size() < count; i++)
            Thread.sleep(10);
        return sent.get(count - 1);
    }

    private SessionChannel openedChannel(long window) throws Exception {
        SessionChannel channel = new SessionChannel(transport, 3, 5000);
        CompletableFuture<Void> opening = CompletableFuture.runAsync(() -> {
            try {
                channel.open();
                channel.start("subsystem", "sftp");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(awaitSent(1) instanceof SshMsgChannelOpen);
        // Confirms local id 3 and assigns remote id 70, which the channel must use as the
        // recipient from then on; the last argument, 10, is the maximum packet size that later
        // splits the data.
        channel.handle(new SshMsgChannelOpenConfirmation(3, 70, window, 10));
        SshMsgChannelRequest request = (SshMsgChannelRequest) awaitSent(2);
        assertEquals(70, request.getRecipient());
        assertEquals("subsystem", request.getRequestType());
        assertTrue(request.getWantReply());
        // Success answers the want-reply request, so start returns; waiting on the future ensures
        // the channel is fully open before the tests use it.
        channel.handle(new SshMsgChannelSuccess(3));
        opening.get(5, TimeUnit.SECONDS);
        return channel;
    }

    @Test
    void dataWaitsForTheWindowAndIsSplitToThePacketSize() throws Exception {
        // A starting window of 0 means no data may go out until a window adjust arrives.
        SessionChannel channel = openedChannel(0);
        OutputStream out = channel.getOutputStream();
        CompletableFuture<Void> writing = CompletableFuture.runAsync(() -> {
            try {
                out.write(new byte[25]);
                out.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Gives the writer time to block; only the open and the request have been sent.
        Thread.sleep(100);
        assertEquals(2, sent.size(), "nothing goes out while the window is 0");
        // 15 bytes of window at packet size 10 allow one 10-byte and one 5-byte message, after
        // which the writer waits for the remaining 10.
        channel.handle(new SshMsgChannelWindowAdjust(3, 15));
        awaitSent(4);
        channel.handle(new SshMsgChannelWindowAdjust(3, 100));
        writing.get(5, TimeUnit.SECONDS);
        // The 25 bytes went out as 10 + 5 + 10, never exceeding the window or the packet size.
        assertEquals(10, ((SshMsgChannelData) sent.get(2)).getData().length);
        assertEquals(5, ((SshMsgChannelData) sent.get(3)).getData().length);
        assertEquals(10, ((SshMsgChannelData) sent.get(4)).getData().length);
        // Closing the stream sends EOF only after all the data.
        assertTrue(sent.get(5) instanceof SshMsgChannelEof);
    }

    @Test
    void readDataRenewsTheWindowAndEndsAtEof() throws Exception {
        SessionChannel channel = openedChannel(1000);
        InputStream in = channel.getInputStream();
        // Two chunks of 600 KiB, 1228800 bytes in all.
        byte[] chunk = new byte[600 * 1024];
        for (int i = 0; i < 2; i++)
            channel.handle(new SshMsgChannelData(3, chunk));
        // An exit-status request without want-reply, status 2 as a uint32, arrives between data
        // and EOF and must not disturb the stream.
        channel.handle(new SshMsgChannelRequest(3, "exit-status", false, new byte[]{0, 0, 0, 2}));
        channel.handle(new SshMsgChannelEof(3));
        // readAllBytes returns all the data and stops only at the EOF that was handled.
        assertArrayEquals(new byte[2 * chunk.length], in.readAllBytes());
        assertEquals(-1, in.read());
        // Reading the data makes the channel send a window adjust to remote id 70, granting at
        // least 1 MiB of the 1228800 bytes consumed.
        SshMsgChannelWindowAdjust adjust = (SshMsgChannelWindowAdjust) awaitSent(3);
        assertEquals(70, adjust.getRecipient());
        assertTrue(adjust.getBytes() >= 1024 * 1024, "granted " + adjust.getBytes());

        // handle returns true once the channel is finished, and the channel answers the server's
        // close with its own.
        assertTrue(channel.handle(new SshMsgChannelClose(3)), "a closed channel is done with");
        assertTrue(sent.get(sent.size() - 1) instanceof SshMsgChannelClose);
        // Writing after close fails instead of sending data on a finished channel.
        assertThrows(TransportException.class, () -> channel.getOutputStream().write(1));
    }

    @Test
    void refusedRequestAndLostConnectionFailTheChannel() throws Exception {
        SessionChannel channel = new SessionChannel(transport, 4, 5000);
        CompletableFuture<Exception> opening = CompletableFuture.supplyAsync(() -> {
            try {
                channel.open();
                channel.start("exec", "scp -f x");
                return null;
            } catch (Exception e) {
                return e;
            }
        });
        awaitSent(1);
        // Confirming the open does not finish the channel, so handle returns false.
        assertFalse(channel.handle(new SshMsgChannelOpenConfirmation(4, 9, 100, 100)));
        awaitSent(2);
        // Refusing the want-reply exec request makes start throw, and the future returns that
        // TransportException.
        channel.handle(new SshMsgChannelFailure(4));
        assertTrue(opening.get(5, TimeUnit.SECONDS) instanceof TransportException);

        InputStream in = channel.getInputStream();
        // fail passes its exception on to readers, so a read rethrows it with the same message
        // instead of returning end of stream.
        channel.fail(new TransportException("connection lost"));
        TransportException e = assertThrows(TransportException.class, in::read);
        assertEquals("connection lost", e.getMessage());
    }
}
