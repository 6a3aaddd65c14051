/*
 * Opens a new SSH connection for each connect call, runs the command line through an exec request,
 * and returns an ScpConnection on the channel's streams whose close also ends that SSH connection.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.ssh.SessionChannel;
import com.elrorio.inet.ssh.SshClient;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.util.Preconditions;

import java.io.IOException;

/**
 * Runs the remote <code>scp</code> command through an SSH exec request, one
 * SSH connection per operation.
 */
public class SshConnector implements ClientConnector {

    private final SshParameters parameters;

    public SshConnector(SshParameters parameters) {
        Preconditions.checkNotNull(parameters);
        this.parameters = parameters;
    }

    public ScpConnection connect(CommandLine commandLine) throws IOException {
        // A fresh client each time, so no connection is shared between operations.
        final SshClient client = new SshClient(parameters);
        client.connect();
        final SessionChannel channel;
        try {
            channel = client.openExec(commandLine.toString());
        } catch (IOException e) {
            // Disconnects when the exec request fails, so the connection is not left open with no
            // ScpConnection to close it.
            client.disconnect();
            throw e;
        }
        // Closing the ScpConnection closes the channel first and then disconnects, even when
        // closing the channel fails.
        return new ScpConnection(channel.getInputStream(), channel.getOutputStream(), () -> {
            try {
                channel.close();
            } finally {
                client.disconnect();
            }
        });
    }
}
