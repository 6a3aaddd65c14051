/*
 * Runs user authentication directly on the transport, before any channel exists. The constructor
 * registers the three replies it expects. authenticate asks for the userauth service, tries
 * publickey when a key pair is present, then tries password, and throws if neither succeeds. Each
 * attempt builds its method fields with SshWriter, and send waits for the outcome, skipping
 * banners.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.messages.SshMsgUserauthBanner;
import com.elrorio.inet.ssh.messages.SshMsgUserauthFailure;
import com.elrorio.inet.ssh.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.messages.SshMsgUserauthSuccess;
import com.elrorio.inet.ssh.transport.AlgorithmFactory;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.util.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;

/**
 * The client side of SSH user authentication (RFC 4252): public key, then password.
 */
public class UserAuthentication {

    private static final String USERAUTH_SERVICE = "ssh-userauth";
    private static final String CONNECTION_SERVICE = "ssh-connection";

    private final Transport transport;

    public UserAuthentication(Transport transport) {
        this.transport = transport;
        // These replies are registered here so the transport can parse them before authenticate
        // runs.
        transport.registerMessage(SshMsgUserauthFailure.TYPE, SshMsgUserauthFailure.class);
        transport.registerMessage(SshMsgUserauthSuccess.TYPE, SshMsgUserauthSuccess.class);
        transport.registerMessage(SshMsgUserauthBanner.TYPE, SshMsgUserauthBanner.class);
    }

    /**
     * Logs the user in with the key pair, if any, else (or when the key is refused) with the password.
     *
     * @throws TransportException when the server accepts neither
     */
    public void authenticate(User user) throws IOException {
        transport.requestService(USERAUTH_SERVICE);
        KeyPair keyPair = user.getKeyPair();
        // A refused key falls through to the password attempt.
        if (keyPair != null && authenticateWithKey(user.getName(), keyPair))
            return;
        if (user.getPassword() != null && authenticateWithPassword(user.getName(), user.getPassword()))
            return;
        throw new TransportException("authentication failed for user " + user.getName());
    }

    public boolean authenticateWithPassword(String name, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SshWriter data = new SshWriter(bytes);
        // false marks a plain login, not a password change.
        data.writeBooleanValue(false);
        data.writeString(password);
        return send(new SshMsgUserauthRequest(name, CONNECTION_SERVICE, "password", bytes.toByteArray()));
    }

    public boolean authenticateWithKey(String name, KeyPair keyPair) throws IOException {
        KeyFormat format = formatOf(keyPair);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SshWriter data = new SshWriter(bytes);
        // true announces that a signature follows the key.
        data.writeBooleanValue(true);
        data.writeString(format.getAlgorithm());
        data.writeString(format.format(keyPair.getPublic()));

        // the signature covers the session id and the request itself (RFC 4252, section 7)
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        // The session id is written as an SSH string ahead of the request.
        new SshWriter(signed).writeString(transport.getSessionId());
        // At this point bytes holds the flag, the algorithm and the key, but no signature yet.
        new SshMsgUserauthRequest(name, CONNECTION_SERVICE, "publickey", bytes.toByteArray()).writeTo(signed);
        // The signature is appended to bytes, so the request sent below is the signed request
        // followed by its signature.
        data.writeString(format.sign(signed.toByteArray(), keyPair.getPrivate()));
        return send(new SshMsgUserauthRequest(name, CONNECTION_SERVICE, "publickey", bytes.toByteArray()));
    }

    private boolean send(SshMsgUserauthRequest request) throws IOException {
        transport.sendMessage(request);
        // Any number of banners may arrive. Only success or failure ends the wait, and anything
        // else aborts.
        while (true) {
            Message reply = transport.receiveMessage();
            if (reply instanceof SshMsgUserauthSuccess)
                return true;
            if (reply instanceof SshMsgUserauthFailure)
                return false;
            if (!(reply instanceof SshMsgUserauthBanner))
                throw new TransportException("unexpected message " + reply.getType() + " during authentication");
        }
    }

    // the first key format of the factory that can encode the public key
    private KeyFormat formatOf(KeyPair keyPair) throws IOException {
        AlgorithmFactory factory = transport.getAlgorithmFactory();
        // The factory's name order decides which format wins when several can encode the key.
        for (String name : factory.getAllKeyFormats().getNames()) {
            KeyFormat format = factory.getKeyFormat(name);
            try {
                // This is a trial encoding. An exception means the format cannot encode this key.
                format.format(keyPair.getPublic());
                return format;
            } catch (RuntimeException | IOException e) {
                // not this format
            }
        }
        throw new TransportException("no key format for a " + keyPair.getPublic().getAlgorithm() + " key");
    }
}
