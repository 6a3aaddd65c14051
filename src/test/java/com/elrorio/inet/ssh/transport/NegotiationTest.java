package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.NoSuchElementException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Name lists and KEXINIT on the wire, and the algorithm negotiation of AlgorithmSuite.
class NegotiationTest {

    private static SshNameList names(String... names) {
        return new SshNameList(names);
    }

    private static SshMsgKexInit init(String kex, String cipher, String language) {
        SshMsgKexInit init = new SshMsgKexInit();
        init.setKexAlgorithms(names(kex.split(",")));
        init.setServerHostKeyAlgorithms(names("k1", "k2"));
        init.setClientServerEncryptionAlgorithms(names(cipher.split(",")));
        init.setServerClientEncryptionAlgorithms(names("c2", "c1"));
        init.setClientServerMacAlgorithms(names("m1"));
        init.setServerClientMacAlgorithms(names("m1"));
        init.setClientServerCompressionAlgorithms(names("z0", "z1"));
        init.setServerClientCompressionAlgorithms(names("z1"));
        init.setClientServerLanguages(names(language));
        init.setServerClientLanguages(names());
        return init;
    }

    private static byte[] bytes(SshMsgKexInit message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    @Test
    void firstClientNameTheServerKnowsWins() throws Exception {
        SshMsgKexInit client = init("x2,x1", "c1,c2", "en");
        SshMsgKexInit server = init("x1,x3,x2", "c2,c1", "de");
        AlgorithmSuite suite = new AlgorithmSuite(client, server);
        assertEquals("x2", suite.getKeyExchange());
        assertEquals("k1", suite.getServerHostKeyFormat());
        assertEquals("c1", suite.getClientServerCipher());
        assertEquals("c2", suite.getServerClientCipher());
        assertEquals("z0", suite.getClientServerCompression());
        assertEquals("z1", suite.getServerClientCompression());
        assertEquals("", suite.getClientServerLanguage());
        assertEquals("", suite.getServerClientLanguage());
    }

    @Test
    void noCommonKeyExchangeFailsTheSuite() {
        TransportException e = assertThrows(TransportException.class,
                () -> new AlgorithmSuite(init("x1", "c1", ""), init("x2", "c1", "")));
        assertTrue(e.getCause() instanceof NoSuchElementException);
    }

    @Test
    void receivedKexInitWritesBackByteForByte() throws Exception {
        byte[] sent = bytes(init("x1,x2", "c1", "en"));
        SshMsgKexInit read = SshMsgKexInit.readFrom(new ByteArrayInputStream(sent, 1, sent.length - 1));
        assertArrayEquals(sent, bytes(read));
        assertEquals("x1,x2", read.getKexAlgorithms().toString());
        assertArrayEquals(new String[0], read.getServerClientLanguages().getNames());
        assertTrue(!Arrays.equals(sent, bytes(init("x1,x2", "c1", "en"))), "each KEXINIT has its own cookie");
    }

    @Test
    void factoryLoadsAndOffersItsRegisteredNames() throws Exception {
        AlgorithmFactory factory = new AlgorithmFactory();
        SshMsgKexInit init = factory.createInitMessage();
        // the registered names are masked literals, blank in this code: each list holds one blank name
        assertArrayEquals(new String[]{""}, init.getKexAlgorithms().getNames());
        assertArrayEquals(new String[]{""}, init.getClientServerEncryptionAlgorithms().getNames());
        factory.addKeyExchange("x9", Object.class);
        factory.setPreferredKeyExchange("x9");
        assertEquals("x9", factory.createInitMessage().getKexAlgorithms().getNames()[0]);
    }

    @Test
    void removedPreferredNameIsNoLongerOffered() throws Exception {
        AlgorithmFactory factory = new AlgorithmFactory();
        factory.addCompression("z9", Object.class);
        factory.setPreferredCompression("z9");
        factory.removeCompression("z9");
        factory.addMac("m9", "HmacSHA1", 20);
        factory.setPreferredMac("m9");
        factory.removeMac("m9");
        factory.addKeyExchange("x9", Object.class);
        factory.setPreferredKeyExchange("x9");
        factory.removeKeyExchange("x9");
        factory.addKeyFormat("k9", Object.class);
        factory.setPreferredKeyFormat("k9");
        factory.removeKeyFormat("k9");
        factory.addLanguage("en");
        factory.addLanguage("de");
        factory.removeLanguage("en");
        SshMsgKexInit init = factory.createInitMessage();
        // each list holds the registered (blank) name again, not the removed one
        assertArrayEquals(new String[]{""}, init.getClientServerCompressionAlgorithms().getNames());
        assertArrayEquals(new String[]{""}, init.getClientServerMacAlgorithms().getNames());
        assertArrayEquals(new String[]{""}, init.getKexAlgorithms().getNames());
        assertArrayEquals(new String[]{""}, init.getServerHostKeyAlgorithms().getNames());
        assertArrayEquals(new String[]{"de"}, init.getClientServerLanguages().getNames());
    }
}
