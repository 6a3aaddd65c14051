package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.NullCompression;
import com.elrorio.inet.ssh.transport.compression.zlib.ZlibCompression;
import com.elrorio.inet.ssh.transport.mac.NullMac;
import com.elrorio.inet.ssh.transport.messages.SshMsgIgnore;
import com.elrorio.inet.ssh.transport.messages.SshMsgUnimplemented;
import com.elrorio.inet.ssh.types.SshString;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NullCipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Packets through MessageWriter and back through MessageReader; key derivation of KeyCreator.
class PacketFramingTest {

    private static final byte[] KEY = new byte[16];
    private static final byte[] MAC_KEY = new byte[32];

    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    private static Mac hmac() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(MAC_KEY, "HmacSHA256"));
        return mac;
    }

    private static byte[] serialize(Message message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    @Test
    void plainPacketsArePaddedToEightBytesAndReadBack() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        MessageWriter writer = new MessageWriter(wire, new NullCompression(), new NullCipher(), new NullMac());
        Message first = new SshMsgIgnore("hello".getBytes(StandardCharsets.US_ASCII));
        Message second = new SshMsgUnimplemented(7);
        writer.writeMessage(first);
        int firstLength = wire.size();
        writer.writeMessage(second);

        assertEquals(0, firstLength % 8);
        byte[] bytes = wire.toByteArray();
        int padding = bytes[4];
        assertTrue(padding >= 4, "padding " + padding);
        MessageReader reader = new MessageReader(new ByteArrayInputStream(bytes),
                new NullCompression(), new NullCipher(), new NullMac());
        assertArrayEquals(serialize(first), reader.readPayload());
        assertArrayEquals(serialize(second), reader.readPayload());
        assertEquals(1, reader.getLastSequence());
        assertThrows(EOFException.class, reader::readPayload);
    }

    @Test
    void encryptedMacedAndCompressedPacketsReadBackInSequence() throws Exception {
        ZlibCompression deflate = new ZlibCompression();
        deflate.init(6);
        ZlibCompression inflate = new ZlibCompression();
        inflate.init(6);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        MessageWriter writer = new MessageWriter(wire, deflate, aes(Cipher.ENCRYPT_MODE), hmac());
        byte[] big = new byte[70000];
        Arrays.fill(big, (byte) 'x');
        Message[] messages = {new SshMsgIgnore(big), new SshMsgUnimplemented(3), new SshMsgIgnore(new byte[0])};
        for (Message message : messages)
            writer.writeMessage(message);
        assertTrue(wire.size() < 10000, "compressed: " + wire.size());

        MessageReader reader = new MessageReader(new ByteArrayInputStream(wire.toByteArray()),
                inflate, aes(Cipher.DECRYPT_MODE), hmac());
        for (Message message : messages)
            assertArrayEquals(serialize(message), reader.readPayload());
    }

    @Test
    void tamperedPacketFailsTheMacCheck() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new MessageWriter(wire, new NullCompression(), aes(Cipher.ENCRYPT_MODE), hmac())
                .writeMessage(new SshMsgUnimplemented(1));
        byte[] bytes = wire.toByteArray();
        bytes[20] ^= 1;
        MessageReader reader = new MessageReader(new ByteArrayInputStream(bytes),
                new NullCompression(), aes(Cipher.DECRYPT_MODE), hmac());
        TransportException e = assertThrows(TransportException.class, reader::readPayload);
        assertTrue(e.getMessage().contains("MAC"), e.getMessage());
    }

    @Test
    void badPacketLengthIsRefused() {
        byte[] packet = new byte[16];
        packet[0] = 0x7f; // a length of about 2 GB
        MessageReader reader = new MessageReader(new ByteArrayInputStream(packet),
                new NullCompression(), new NullCipher(), new NullMac());
        assertThrows(TransportException.class, reader::readPayload);
    }

    @Test
    void versionLineIsPlainAsciiWithCrLf() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new MessageWriter(wire, new NullCompression(), new NullCipher(), new NullMac()).writeLine("SSH-2.0-x");
        assertEquals("SSH-2.0-x\r\n", wire.toString(StandardCharsets.US_ASCII));
    }

    @Test
    void keysAreDerivedAndExtendedAsRfc4253Says() throws Exception {
        byte[] k = {0, 0, 0, 1, 5};
        byte[] h = "exchange hash".getBytes(StandardCharsets.US_ASCII);
        byte[] sessionId = "first hash".getBytes(StandardCharsets.US_ASCII);
        KeyCreator creator = new KeyCreator(k, h, MessageDigest.getInstance("SHA-1"));

        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] k1 = sha.digest(concat(k, h, new byte[]{'C'}, sessionId));
        byte[] k2 = sha.digest(concat(k, h, k1));
        byte[] key = creator.createKey('C', sessionId, 32);
        assertArrayEquals(Arrays.copyOf(concat(k1, k2), 32), key);
        assertArrayEquals(Arrays.copyOf(k1, 16), creator.createKey('C', sessionId, 16));
        assertTrue(!Arrays.equals(key, creator.createKey('D', sessionId, 32)));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.writeBytes(part);
        return out.toByteArray();
    }

    @Test
    void oversizedStringIsRefused() {
        byte[] data = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xf0, 1, 2};
        assertThrows(IOException.class, () -> SshString.readValue(new ByteArrayInputStream(data)));
    }
}
