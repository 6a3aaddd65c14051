/*
 * Checks a server host key against a known_hosts file. The constructor fixes the lookup name,
 * verify rereads the file on every call and scans each entry, matches tests an entry's
 * comma-separated host patterns, and hashed handles "|1|" entries. The address argument of verify
 * is not used, so only the name given at construction counts.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.FileEnumerator;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accepts a server host key only where an OpenSSH known_hosts file (by default the user's
 * ~/.ssh/known_hosts) lists it for the host and port the connection is made to: an unknown or
 * changed key, a revoked one, or a missing file is refused. Plain, wildcard, negated and hashed
 * host entries are read; the file is never written.
 */
public class KnownHostsVerifier implements HostKeyVerifier, Serializable {

    private final File file;
    private final String host;

    public KnownHostsVerifier(String hostname, int port) {
        this(new File(new File(System.getProperty("user.home"), ".ssh"), "known_hosts"), hostname, port);
    }

    public KnownHostsVerifier(File file, String hostname, int port) {
        this.file = file;
        // Builds the lookup name in known_hosts form. "Example.org" on port 22 gives
        // "example.org", and on port 2222 it gives "[example.org]:2222".
        this.host = (port == 22 ? String.valueOf(hostname) : "[" + hostname + "]:" + port).toLowerCase(Locale.ROOT);
    }

    public void verify(InetAddress address, byte[] serverHostKey) throws Exception {
        boolean known = false;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            // A leading field that starts with "@" is a marker such as @revoked, and it shifts the
            // host, key type and key fields one place to the right.
            int at = fields[0].startsWith("@") ? 1 : 0;
            // Lines with too few fields, comment lines and entries for other hosts are all
            // skipped.
            if (fields.length < at + 3 || fields[0].startsWith("#") || !matches(fields[at]))
                continue;
            boolean same;
            try {
                // Only the Base64 key blob is compared, not the key type field. A blob that cannot
                // be decoded makes the whole line be skipped.
                same = Arrays.equals(Base64.getDecoder().decode(fields[at + 2]), serverHostKey);
            } catch (IllegalArgumentException e) {
                continue;
            }
            // A matching revoked key fails at once, even when another line lists the same key as
            // known.
            if (same && fields[0].equals("@revoked"))
                throw new InvalidHostKeyException("revoked host key for " + host);
            // Only unmarked lines make a key known, so a matching line carrying any marker never
            // does.
            known |= same && at == 0;
        }
        if (!known)
            throw new InvalidHostKeyException("host key for " + host + " is not in " + file);
    }

    private boolean matches(String patterns) throws Exception {
        boolean match = false;
        for (String pattern : patterns.split(",")) {
            boolean negated = pattern.startsWith("!");
            String hostPattern = negated ? pattern.substring(1) : pattern;
            boolean hit = hostPattern.startsWith("|1|") ? hashed(hostPattern) : FileEnumerator.matchesPattern(hostPattern.toLowerCase(Locale.ROOT), host);
            // One matching negated pattern rules out the whole entry, no matter which other
            // patterns matched.
            if (hit && negated)
                return false;
            match |= hit;
        }
        return match;
    }

    private boolean hashed(String entry) throws Exception {
        String[] parts = entry.split("\\|");
        // "|1|salt|hash" splits into an empty part, "1", the salt and the hash, which is why
        // exactly four parts are required.
        if (parts.length != 4)
            return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(parts[2]), "HmacSHA1"));
            // HMAC-SHA1, keyed with the decoded salt and computed over the lookup name, must equal
            // the decoded hash. Bad Base64 counts as no match.
            return Arrays.equals(mac.doFinal(host.getBytes(StandardCharsets.UTF_8)), Base64.getDecoder().decode(parts[3]));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
