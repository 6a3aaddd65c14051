package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.messages.SshMsgUserauthBanner;
import com.elrorio.inet.ssh.messages.SshMsgUserauthFailure;
import com.elrorio.inet.ssh.messages.SshMsgUserauthSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.messages.SshMsgServiceAccept;
import com.elrorio.inet.ssh.transport.messages.SshMsgServiceRequest;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.inet.ssh.util.User;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Password login on a transport whose server answers are scripted by the test.
class UserAuthenticationTest {

    private final List<Message> sent = new ArrayList<>();
    private final Deque<Message> answers = new ArrayDeque<>();
    private final Transport transport = new Transport(new SshParameters("127.0.0.1", "u", "p")) {
        @Override
        public void sendMessage(Message message) {
            sent.add(message);
        }

        @Override
        public Message receiveMessage() {
            return answers.remove();
        }
    };

    private static byte[] passwordRequest(String user, String password) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(50);
        for (String field : new String[]{user, "ssh-connection", "password"}) {
            out.writeInt(field.length());
            out.writeBytes(field);
        }
        out.write(0);
        out.writeInt(password.length());
        out.writeBytes(password);
        return bytes.toByteArray();
    }

    @Test
    void passwordLoginAfterTheServiceRequestAndABanner() throws Exception {
        answers.addAll(Arrays.asList(new SshMsgServiceAccept("ssh-userauth"), new SshMsgUserauthBanner("hi"),
                new SshMsgUserauthSuccess()));
        new UserAuthentication(transport).authenticate(new User("alice", "secret"));

        assertEquals("ssh-userauth", ((SshMsgServiceRequest) sent.get(0)).getServiceName());
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        sent.get(1).writeTo(request);
        assertArrayEquals(passwordRequest("alice", "secret"), request.toByteArray());
        assertTrue(answers.isEmpty());
    }

    @Test
    void refusedPasswordOrNoCredentialsFailTheLogin() {
        answers.addAll(Arrays.asList(new SshMsgServiceAccept(""),
                new SshMsgUserauthFailure(new SshNameList(new String[]{"publickey"}))));
        assertThrows(TransportException.class,
                () -> new UserAuthentication(transport).authenticate(new User("alice", "wrong")));

        answers.add(new SshMsgServiceAccept(""));
        assertThrows(TransportException.class,
                () -> new UserAuthentication(transport).authenticate(new User("bob", (String) null)));
        assertEquals(3, sent.size(), "no request without a password or key");
    }
}
