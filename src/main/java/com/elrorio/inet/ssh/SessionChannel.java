/*
 * Runs one SSH session channel for two parties: the caller's threads, and the reader thread that
 * calls handle and fail. Every mutable field is guarded by the channel's own monitor. handle and
 * fail change state and call notifyAll, and await loops on wait until its condition holds, the
 * channel fails or closes, or the timeout passes. The intended order is open, then start, then the
 * streams. The input stream drains Buffer and hands window back to the server once half of it is
 * consumed. The output stream sends only within remoteWindow, in pieces no larger than
 * remoteMaxPacket.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.messages.ChannelMessage;
import com.elrorio.inet.ssh.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.messages.SshMsgChannelExtendedData;
import com.elrorio.inet.ssh.messages.SshMsgChannelFailure;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.messages.SshMsgChannelRequest;
import com.elrorio.inet.ssh.messages.SshMsgChannelSuccess;
import com.elrorio.inet.ssh.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * A "session" channel (RFC 4254, section 6) with its flow control: data goes out only
 * within the window the server grants, and the window granted to the server is renewed
 * as the caller reads.
 */
public class SessionChannel {

    /**
     * The window offered to the server, 2097152 bytes. A window adjust is sent each time the
     * reader has consumed half of it, 1048576 bytes.
     */
    private static final int WINDOW = 2 * 1024 * 1024;
    /**
     * The largest data packet accepted from the server, 32768 bytes. It also caps the size of the
     * packets this channel sends.
     */
    private static final int MAX_PACKET = 32 * 1024;

    private final Transport transport;
    private final int id;
    /**
     * A timeout of zero or less makes await wait without a deadline.
     */
    private final long timeout;
    private final Buffer received = new Buffer();
    /**
     * Set only when the open confirmation arrives. Messages built before that carry 0.
     */
    private int remoteId;
    /**
     * The bytes the server still accepts. write lowers it and window adjusts raise it. It is a
     * long so that summed adjusts cannot overflow an int.
     */
    private long remoteWindow;
    private int remoteMaxPacket;
    /**
     * Bytes read by the caller since the last window grant.
     */
    private int consumed;
    /**
     * Null while a request from start is waiting for its success or failure reply.
     */
    private Boolean answer;
    private boolean opened;
    private boolean closed;
    /**
     * Guarantees that at most one CLOSE is sent from this side, whether by close() or in reply to
     * the server's CLOSE.
     */
    private boolean closeSent;
    /**
     * Set by an open failure or by fail. await rethrows it.
     */
    private IOException failure;

    SessionChannel(Transport transport, int id, long timeout) {
        this.transport = transport;
        this.id = id;
        this.timeout = timeout;
    }

    int getId() {
        return id;
    }

    /** Standard output of the remote command or subsystem. */
    public InputStream getInputStream() {
        return new ChannelInputStream(received);
    }

    /** Standard input of the remote command or subsystem; closing it sends EOF. */
    public OutputStream getOutputStream() {
        return new ChannelOutputStream();
    }

    /** Closes the channel; the streams end. */
    public void close() throws IOException {
        synchronized (this) {
            // Before the open is confirmed remoteId is unknown, so nothing is sent.
            if (closeSent || !opened)
                return;
            closeSent = true;
        }
        // The message is sent outside the monitor, so a slow send does not block the reader
        // thread's handle.
        transport.sendMessage(new SshMsgChannelClose(remoteId));
    }

    synchronized void open() throws IOException {
        // wait inside await releases the monitor, which lets the reader thread enter handle and
        // deliver the confirmation.
        transport.sendMessage(new SshMsgChannelOpen("session", id, WINDOW, MAX_PACKET));
        await(() -> opened);
    }

    void start(String request, String argument) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The argument is encoded as an SSH string before the lock is taken.
        new SshWriter(data).writeString(argument);
        synchronized (this) {
            // answer is cleared first so that a reply left over from an earlier request is not
            // taken as this request's answer.
            answer = null;
            transport.sendMessage(new SshMsgChannelRequest(remoteId, request, true, data.toByteArray()));
            await(() -> answer != null);
            if (!answer)
                throw new TransportException("the server refused " + request + " " + argument);
        }
    }

    /** @return true when the channel is done with */
    synchronized boolean handle(ChannelMessage message) throws IOException {
        // Returning true tells SshClient to drop the channel from its map.
        if (message instanceof SshMsgChannelOpenConfirmation) {
            SshMsgChannelOpenConfirmation confirmation = (SshMsgChannelOpenConfirmation) message;
            remoteId = confirmation.getSender();
            remoteWindow = confirmation.getWindow();
            // Takes the smaller of the server's limit and 32768: a server limit of 65536 gives
            // 32768, and 16384 gives 16384. The cast is lossless because the result is at most
            // 32768.
            remoteMaxPacket = (int) Math.min(confirmation.getMaxPacket(), MAX_PACKET);
            opened = true;
        } else if (message instanceof SshMsgChannelOpenFailure) {
            // Setting failure makes the await in open throw.
            failure = new TransportException("channel refused: " + message);
        } else if (message instanceof SshMsgChannelWindowAdjust) {
            // Writers blocked for lack of window wake up through the notifyAll below.
            remoteWindow += ((SshMsgChannelWindowAdjust) message).getBytes();
        } else if (message instanceof SshMsgChannelExtendedData) {
            // standard error: nothing reads it
        } else if (message instanceof SshMsgChannelData) {
            received.add(((SshMsgChannelData) message).getData());
        } else if (message instanceof SshMsgChannelEof) {
            received.end();
        } else if (message instanceof SshMsgChannelSuccess || message instanceof SshMsgChannelFailure) {
            // This is the reply to the pending request from start.
            answer = message instanceof SshMsgChannelSuccess;
        } else if (message instanceof SshMsgChannelRequest) {
            // The channel accepts no server-side requests, so any request that wants a reply is
            // refused.
            if (((SshMsgChannelRequest) message).getWantReply())
                transport.sendMessage(new SshMsgChannelFailure(remoteId));
        } else if (message instanceof SshMsgChannelClose) {
            closed = true;
            received.end();
            // The server's CLOSE is answered once, unless close() has already sent one.
            if (!closeSent) {
                closeSent = true;
                transport.sendMessage(new SshMsgChannelClose(remoteId));
            }
        }
        // Wakes every waiter: open, start, readers and writers.
        notifyAll();
        return closed || failure != null;
    }

    synchronized void fail(IOException cause) {
        // A null cause is replaced, so waiters always receive an exception.
        failure = cause == null ? new TransportException("connection closed") : cause;
        received.end();
        notifyAll();
    }

    private interface Condition {
        boolean holds();
    }

    // waits on this channel's monitor until the condition holds, the channel fails or the timeout passes
    private void await(Condition condition) throws IOException {
        // With a timeout of 30000 the deadline is now + 30000 ms. With 0 it is never reached.
        long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
        // The condition is checked before failure, so a condition that already holds still
        // succeeds after a failure.
        while (!condition.holds()) {
            if (failure != null)
                throw failure;
            if (closed)
                throw new TransportException("channel closed");
            long left = deadline - System.currentTimeMillis();
            if (left <= 0)
                throw new SocketTimeoutException("no answer on channel " + id);
            try {
                // Each wait lasts at most one second, so the deadline is rechecked even when no
                // notify comes.
                wait(Math.min(left, 1000));
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the exception is thrown.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
    }

    // received data that the caller has not read yet
    private final class Buffer {
        private byte[] data = new byte[0];
        private int start;
        private boolean ended;

        void add(byte[] more) {
            // Compacts and grows in one copy. With data length 10, start 4 and 3 new bytes,
            // copyOfRange(data, 4, 13) gives 9 bytes: the 6 unread bytes and 3 zeros. The new
            // bytes then fill index 6 to 8.
            data = Arrays.copyOfRange(data, start, data.length + more.length);
            System.arraycopy(more, 0, data, data.length - more.length, more.length);
            start = 0;
        }

        void end() {
            ended = true;
        }
    }

    private final class ChannelInputStream extends InputStream {
        private final Buffer buffer;

        ChannelInputStream(Buffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Masking with 0xff returns 0 to 255, which keeps a data byte apart from -1 at end of
            // stream.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            int n;
            int grant = 0;
            synchronized (SessionChannel.this) {
                // Returns once unread bytes exist or the stream has ended. An end caused by fail
                // holds here too, and is then rethrown below.
                await(() -> buffer.start < buffer.data.length || buffer.ended);
                // Empty and ended means -1 after EOF or CLOSE, or the failure if fail ended the
                // stream.
                if (buffer.start == buffer.data.length) {
                    if (failure != null)
                        throw failure;
                    return -1;
                }
                n = Math.min(len, buffer.data.length - buffer.start);
                System.arraycopy(buffer.data, buffer.start, b, off, n);
                buffer.start += n;
                consumed += n;
                // The grant goes out once 1048576 bytes are consumed, for example after 32 reads
                // of 32768 bytes. No grant is sent after CLOSE.
                if (consumed >= WINDOW / 2 && !closeSent) {
                    grant = consumed;
                    consumed = 0;
                }
            }
            // The adjust is sent outside the monitor.
            if (grant > 0)
                transport.sendMessage(new SshMsgChannelWindowAdjust(remoteId, grant));
            return n;
        }

        @Override
        public int available() {
            synchronized (SessionChannel.this) {
                // Counts the buffered bytes only and never blocks.
                return buffer.data.length - buffer.start;
            }
        }
    }

    private final class ChannelOutputStream extends OutputStream {
        private boolean eofSent;

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            while (len > 0) {
                int n;
                synchronized (SessionChannel.this) {
                    // A CLOSE from the server ends this wait through await's closed check.
                    await(() -> remoteWindow > 0 || closeSent);
                    if (closeSent)
                        throw new TransportException("channel closed");
                    // With len 100000, a window of 50000 and a packet limit of 32768, n is 32768
                    // and the window drops to 17232.
                    n = (int) Math.min(len, Math.min(remoteWindow, remoteMaxPacket));
                    // The window is reserved under the lock, so concurrent writers cannot together
                    // overrun it.
                    remoteWindow -= n;
                }
                // The slice is copied because the message keeps the array it is given.
                transport.sendMessage(new SshMsgChannelData(remoteId, Arrays.copyOfRange(b, off, off + n)));
                off += n;
                len -= n;
            }
        }

        @Override
        public void close() throws IOException {
            synchronized (SessionChannel.this) {
                // EOF is sent at most once, and never after CLOSE.
                if (eofSent || closeSent)
                    return;
                eofSent = true;
            }
            transport.sendMessage(new SshMsgChannelEof(remoteId));
        }
    }
}
