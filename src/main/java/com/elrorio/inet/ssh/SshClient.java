/*
 * Sets up and runs one client connection. connect creates the transport, authenticates, registers
 * the connection-protocol message types, lifts the socket timeout and then starts a daemon reader
 * thread. openSession creates channels under the channels lock with increasing local ids, then
 * opens them. readMessages hands each ChannelMessage to the channel named by its recipient and
 * removes the channel when handle reports it done. When the reader stops on any exception, it
 * closes the transport and fails every remaining channel, and the stored failure makes later
 * openSession calls throw. connect must come first, since transport is null until then.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.messages.ChannelMessage;
import com.elrorio.inet.ssh.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.messages.SshMsgChannelExtendedData;
import com.elrorio.inet.ssh.messages.SshMsgChannelFailure;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.messages.SshMsgChannelRequest;
import com.elrorio.inet.ssh.messages.SshMsgChannelSuccess;
import com.elrorio.inet.ssh.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.messages.SshMsgGlobalRequest;
import com.elrorio.inet.ssh.messages.SshMsgRequestFailure;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * An SSH client connection: the transport, the user's login and the session channels
 * (RFC 4254) multiplexed over it. After {@link #connect()} a reader thread hands each
 * incoming channel message to its channel.
 */
public class SshClient {

    private final SshParameters parameters;
    /**
     * Maps local channel ids to channels. It is guarded by its own monitor and shared with the
     * reader thread.
     */
    private final Map<Integer, SessionChannel> channels = new HashMap<>();
    private Transport transport;
    private Thread readerThread;
    private int nextChannelId;
    /**
     * Written by the reader thread when it stops. openSession reads it.
     */
    private volatile IOException failure;

    public SshClient(SshParameters parameters) {
        Preconditions.checkNotNull(parameters);
        this.parameters = parameters;
    }

    /**
     * Connects, runs the key exchange, logs the user in and starts reading channel messages.
     */
    public void connect() throws IOException {
        transport = new Transport(parameters);
        transport.connect();
        try {
            // Authentication reads the transport directly, so it must finish before the reader
            // thread starts.
            new UserAuthentication(transport).authenticate(parameters.getUser());
            // types and classes are parallel arrays: entry i pairs a type code with the class the
            // transport builds for that code.
            int[] types = {SshMsgGlobalRequest.TYPE, SshMsgChannelOpenConfirmation.TYPE,
                    SshMsgChannelOpenFailure.TYPE, SshMsgChannelWindowAdjust.TYPE, SshMsgChannelData.TYPE,
                    SshMsgChannelExtendedData.TYPE, SshMsgChannelEof.TYPE, SshMsgChannelClose.TYPE,
                    SshMsgChannelRequest.TYPE, SshMsgChannelSuccess.TYPE, SshMsgChannelFailure.TYPE};
            Class[] classes = {SshMsgGlobalRequest.class, SshMsgChannelOpenConfirmation.class,
                    SshMsgChannelOpenFailure.class, SshMsgChannelWindowAdjust.class, SshMsgChannelData.class,
                    SshMsgChannelExtendedData.class, SshMsgChannelEof.class, SshMsgChannelClose.class,
                    SshMsgChannelRequest.class, SshMsgChannelSuccess.class, SshMsgChannelFailure.class};
            for (int i = 0; i < types.length; i++)
                transport.registerMessage(types[i], classes[i]);
            // from here the reader thread waits for messages; channels apply the reading timeout
            transport.getSocket().setSoTimeout(0);
        } catch (IOException e) {
            // The transport is closed on failure so the socket is not left open, and the reader
            // thread is never started.
            transport.close();
            throw e;
        }
        readerThread = new Thread(this::readMessages, "ssh-reader " + parameters.getSshHostname());
        // The reader is a daemon thread, so it does not keep the JVM alive.
        readerThread.setDaemon(true);
        readerThread.start();
    }

    /** Opens a session channel and starts a subsystem on it ("sftp"). */
    public SessionChannel openSubsystem(String name) throws IOException {
        SessionChannel channel = openSession();
        channel.start("subsystem", name);
        return channel;
    }

    /** Opens a session channel and runs a command on it (the remote end of scp). */
    public SessionChannel openExec(String command) throws IOException {
        SessionChannel channel = openSession();
        channel.start("exec", command);
        return channel;
    }

    public SessionChannel openSession() throws IOException {
        SessionChannel channel;
        synchronized (channels) {
            if (failure != null)
                throw failure;
            // Ids start at 0, increase, and are never reused within a client.
            channel = new SessionChannel(transport, nextChannelId++, parameters.getReadingTimeout());
            // The channel is registered before open, so the reader finds it when the confirmation
            // arrives.
            channels.put(channel.getId(), channel);
        }
        try {
            channel.open();
        } catch (IOException e) {
            // On a refusal or timeout the channel is removed, so later messages for its id are
            // dropped.
            remove(channel);
            throw e;
        }
        return channel;
    }

    public boolean isConnected() {
        // The reader thread stops when the transport fails, so this turns false after any
        // connection error.
        return readerThread != null && readerThread.isAlive();
    }

    public void disconnect() {
        if (transport != null)
            transport.disconnect();
    }

    private void readMessages() {
        try {
            // The loop ends only through an exception.
            while (true) {
                Message message = transport.receiveMessage();
                if (message instanceof ChannelMessage) {
                    SessionChannel channel;
                    synchronized (channels) {
                        channel = channels.get(((ChannelMessage) message).getRecipient());
                    }
                    // Messages for unknown or removed ids are dropped. handle runs outside the
                    // channels lock, so the two monitors are never held together here.
                    if (channel != null && channel.handle((ChannelMessage) message))
                        remove(channel);
                } else if (message instanceof SshMsgGlobalRequest && ((SshMsgGlobalRequest) message).getWantReply()) {
                    // Global requests that want a reply are refused. All others are ignored.
                    transport.sendMessage(new SshMsgRequestFailure());
                }
            }
        } catch (IOException e) {
            failure = e;
        } catch (RuntimeException e) {
            // Runtime errors are wrapped, so failure is always an IOException.
            failure = new TransportException(e);
        }
        // Failing each channel wakes its waiters with the stored cause.
        transport.close();
        synchronized (channels) {
            for (SessionChannel channel : channels.values())
                channel.fail(failure);
            channels.clear();
        }
    }

    private void remove(SessionChannel channel) {
        synchronized (channels) {
            channels.remove(channel.getId());
        }
    }
}
