/*
 * Builds an authentication request for sending. writeTo lays out the type byte, the user, service
 * and method strings, and then the method's own fields exactly as given.
 */
package com.elrorio.inet.ssh.messages;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_REQUEST (RFC 4252, section 5): user, service, method and the
 * method's own fields.
 */
public class SshMsgUserauthRequest extends Message {

    public static final int TYPE = 50;

    private final String user;
    private final String service;
    private final String method;
    private final byte[] methodData;

    public SshMsgUserauthRequest(String user, String service, String method, byte[] methodData) {
        super(TYPE);
        this.user = user;
        this.service = service;
        this.method = method;
        // The copy keeps later changes to the caller's array out of the message.
        this.methodData = methodData.clone();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        SshWriter writer = new SshWriter(out);
        writer.writeByte(TYPE);
        writer.writeString(user);
        writer.writeString(service);
        writer.writeString(method);
        // methodData is written raw, without a length prefix, so the caller must pass fields that
        // are already in SSH encoding.
        writer.write(methodData);
        writer.flush();
    }
}
