package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.transport.KnownHostsVerifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

// The host key check and the printed form of the parameters ordinary callers make.
class SshParametersTest {

    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

    @Test
    void hostKeyMustBeListedInKnownHosts(@TempDir Path dir) throws Exception {
        Process keygen = new ProcessBuilder("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f",
                dir.resolve("k").toString()).redirectErrorStream(true).start();
        assertEquals(0, keygen.waitFor());
        String[] pub = Files.readString(dir.resolve("k.pub")).trim().split(" ");
        byte[] key = Base64.getDecoder().decode(pub[1]);
        byte[] other = key.clone();
        other[other.length - 1] ^= 1;

        // a fresh key is in no known_hosts file
        HostKeyVerifier verifier = new SshParameters("127.0.0.1", 2222, "u", "p").getHostKeyVerifier();
        assertThrows(Exception.class, () -> verifier.verify(LOCAL, key));

        Path knownHosts = dir.resolve("known_hosts");
        Files.write(knownHosts, ("[127.0.0.1]:2222 " + pub[0] + " " + pub[1] + "\n").getBytes(StandardCharsets.US_ASCII));
        KnownHostsVerifier listed = new KnownHostsVerifier(knownHosts.toFile(), "127.0.0.1", 2222);
        listed.verify(LOCAL, key);
        assertThrows(Exception.class, () -> listed.verify(LOCAL, other));
        assertThrows(Exception.class, () -> new KnownHostsVerifier(knownHosts.toFile(), "127.0.0.1", 22).verify(LOCAL, key));
        // the same entry hashed by OpenSSH
        assertEquals(0, new ProcessBuilder("ssh-keygen", "-H", "-f", knownHosts.toString())
                .redirectErrorStream(true).start().waitFor());
        assertFalse(Files.readString(knownHosts).contains("127.0.0.1"));
        listed.verify(LOCAL, key);
        assertThrows(Exception.class, () -> listed.verify(LOCAL, other));
    }

    @Test
    void printedParametersHideThePassphrase() {
        SshParameters parameters = new SshParameters("127.0.0.1", 22, "u", "p", null, "key-phrase");
        assertFalse(parameters.toString().contains("key-phrase"));
    }
}
