/*
 * Restores key pairs from SSH.com private key text. readRecord finds the armour lines, separates
 * the headers from the base64 body, and checks the magic number and total length. It returns a
 * Record with the key type, cipher name, headers and key data. restore decrypts the record if it
 * is encrypted, using a cipher built from the passphrase, then hands it to the first entry of
 * FORMATS whose name matches the key type.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.transport.AlgorithmFactory;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.inet.util.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads private keys in the SSH.com ("SECSH") format: an armoured block with headers and a
 * base64 body holding a magic number, the key type, the cipher name and the (maybe
 * encrypted) key data. Each subclass restores one key type.
 */
public abstract class SSHComFormat {

    public static boolean controlFlag;

    private static final int MAGIC = 0x3f6ff9eb;
    private static final String BEGIN = "---- BEGIN SSH2 ENCRYPTED PRIVATE KEY ----";
    private static final String END = "---- END SSH2 ENCRYPTED PRIVATE KEY ----";
    private static final SSHComFormat[] FORMATS = {new RSAFormat(), new DSAFormat()};

    protected abstract String getAlgorithm();

    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    /**
     * Restores the key pair of an SSH.com private key file's text.
     */
    public static KeyPair restore(String text, String passphrase) throws FormatException {
        Record record = readRecord(text);
        // Only encrypted records need the passphrase, and a null one is passed to KeyFactory as an
        // empty string.
        if (record.isEncrypted())
            record = record.decrypt(new CipherFactory(new AlgorithmFactory()),
                    new KeyFactory(passphrase == null ? "" : passphrase));
        for (SSHComFormat format : FORMATS) {
            // A case-insensitive substring match, so a longer key type string that names the
            // algorithm still matches; the earlier entry of FORMATS wins.
            if (record.getAlgorithm().toLowerCase().contains(format.getAlgorithm().toLowerCase())) {
                try {
                    return format.restoreKeyPair(record).toKeyPair();
                } catch (Exception e) {
                    throw new FormatException("cannot restore the key: " + e);
                }
            }
        }
        throw new FormatException("unsupported key type " + record.getAlgorithm());
    }

    static Record readRecord(String text) throws FormatException {
        String[] lines = text.split("\r?\n");
        int begin = indexOf(lines, BEGIN, 0);
        // The end marker is searched for only after the begin marker. A missing begin marker gives
        // -1, and the check below rejects the text either way.
        int end = indexOf(lines, END, begin + 1);
        if (begin < 0 || end < 0)
            throw new FormatException("not an SSH.com private key");
        Map comments = new HashMap();
        StringBuilder body = new StringBuilder();
        for (int i = begin + 1; i < end; i++) {
            String line = lines[i].trim();
            int colon = line.indexOf(':');
            // Headers count only before the first body line and need a colon after at least one
            // character. Once body text has started, lines with colons are body too.
            if (body.length() == 0 && colon > 0) {
                StringBuilder value = new StringBuilder(line.substring(colon + 1).trim());
                // A value ending in a backslash continues on the next line, which is trimmed and
                // appended without the backslash, but never past the end marker: "my\" followed by
                // "key" gives "mykey".
                while (value.length() > 0 && value.charAt(value.length() - 1) == '\\' && i + 1 < end) {
                    value.setLength(value.length() - 1);
                    value.append(lines[++i].trim());
                }
                comments.put(line.substring(0, colon).trim(), value.toString());
            } else {
                body.append(line);
            }
        }
        byte[] data = new Base64Coder().decode(body.toString().toCharArray());
        try {
            DataReader reader = new DataReader(new ByteArrayInputStream(data));
            if (reader.readInt() != MAGIC)
                throw new FormatException("bad magic number");
            int length = reader.readInt();
            // The length field must equal the decoded byte count exactly, so extra or too few
            // bytes are rejected.
            if (length != data.length)
                throw new FormatException("bad length " + length);
            String algorithm = reader.readString();
            String encryption = reader.readString();
            return new Record(algorithm, encryption, comments, reader.readStringAsByteArray());
        } catch (FormatException e) {
            throw e;
        } catch (IOException e) {
            throw new FormatException("cannot read the key: " + e);
        }
    }

    /**
     * Lines are trimmed before comparison, so space-padded markers still match. A negative start
     * is treated as 0.
     */
    private static int indexOf(String[] lines, String marker, int from) {
        for (int i = Math.max(from, 0); i < lines.length; i++) {
            if (lines[i].trim().equals(marker))
                return i;
        }
        return -1;
    }
}
