package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.KeyPairAssembler;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The SSH.com private key reader on key files this test makes.
class SSHComFormatTest {

    private static String keyFile(int magic, String keyType) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        byte[] type = keyType.getBytes(StandardCharsets.US_ASCII);
        byte[] cipher = "none".getBytes(StandardCharsets.US_ASCII);
        out.writeInt(magic);
        out.writeInt(4 + 4 + 4 + type.length + 4 + cipher.length + 4 + 8);
        out.writeInt(type.length);
        out.write(type);
        out.writeInt(cipher.length);
        out.write(cipher);
        out.writeInt(8);
        out.write(new byte[8]);
        String encoded = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(body.toByteArray());
        return "---- BEGIN SSH2 ENCRYPTED PRIVATE KEY ----\n"
                + "Comment: \"made by a test,\\\n continued\"\n"
                + encoded + "\n---- END SSH2 ENCRYPTED PRIVATE KEY ----\n";
    }

    @Test
    void wellFormedKeyStopsWhereItsNamesAreRead() throws Exception {
        // armour, headers, base64 body, magic and length pass; the key type string is then read with
        // DataReader.readString, whose charset name is a masked literal, blank in this code
        FormatException e = assertThrows(FormatException.class,
                () -> new KeyPairAssembler().restoreKeyPair(keyFile(0x3f6ff9eb, "if-modn{sign{rsa}}"), ""));
        assertTrue(e.getMessage().contains(UnsupportedEncodingException.class.getName()), e.getMessage());
    }

    @Test
    void badMagicNumberIsRefused() {
        FormatException e = assertThrows(FormatException.class,
                () -> SSHComFormat.readRecord(keyFile(0x12345678, "x")));
        assertTrue(e.getMessage().contains("magic"), e.getMessage());
    }

    @Test
    void textWithoutTheArmourIsRefused() {
        assertThrows(FormatException.class,
                () -> new KeyPairAssembler().restoreKeyPair("-----BEGIN OPENSSH PRIVATE KEY-----\nAAAA\n", null));
    }
}
