/*
 * Translates DSA keys and signatures between the Java security API's objects and a wire encoding
 * built from length-prefixed strings and mpints. getKeyFrom and format are inverse views of a
 * public key blob laid out as name, p, q, g, y. sign turns the DER signature from Signature into a
 * blob holding the name and a fixed 40-byte r||s pair. getSignatureFrom rebuilds the DER sequence
 * from such a blob, which is the form verifySignature passes to Signature.verify.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;

public class DSSKeyFormat extends KeyFormat {

    public static final String ALGORITHM;
    public static final String JAVA_ALGORITHM;
    private static final String signatureAlgorithm = "";
    /**
     * r and s each take exactly 20 bytes in the wire signature, so a wire signature is split and
     * built as 40 bytes.
     */
    private static final int rLength = 20;
    private static final int sLength = 20;

    static {
        ALGORITHM = "";
        JAVA_ALGORITHM = "";
    }

    public DSSKeyFormat() {
        super(ALGORITHM);
    }

    @Override
    public PublicKey getKeyFrom(byte[] encoded) throws KeyFormatException {
        Preconditions.checkNotNull(encoded);
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        try {
            String keyAlgorithm = new String(SshString.readValue(in),"");
            // The blob must name this format's algorithm before any key parameters are read.
            Preconditions.checkArgument(keyAlgorithm.equals(ALGORITHM), "");
            BigInteger p = SshMpint.readBigIntegerFrom(in);
            BigInteger q = SshMpint.readBigIntegerFrom(in);
            BigInteger g = SshMpint.readBigIntegerFrom(in);
            BigInteger y = SshMpint.readBigIntegerFrom(in);
            DSAPublicKeySpec keySpec = new DSAPublicKeySpec(y, p, q, g);
            return KeyFactory.getInstance(JAVA_ALGORITHM).generatePublic(keySpec);
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public byte[] format(PublicKey key) throws KeyFormatException {
        // This check sits outside the try, so whatever it throws is not converted to
        // KeyFormatException.
        Preconditions.checkArgument(key instanceof DSAPublicKey, "");
        DSAPublicKey dsaPublicKey = (DSAPublicKey) key;
        DSAParams params = dsaPublicKey.getParams();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            SshString.writeValue(ALGORITHM.getBytes(""), out);
            SshMpint.writeBigIntegerTo(params.getP(), out);
            SshMpint.writeBigIntegerTo(params.getQ(), out);
            SshMpint.writeBigIntegerTo(params.getG(), out);
            SshMpint.writeBigIntegerTo(dsaPublicKey.getY(), out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public byte[] getSignatureFrom(byte[] encoded) throws KeyFormatException {
        Preconditions.checkNotNull(encoded);
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        try {
            String keyAlgorithm = new String(SshString.readValue(in),"");
            Preconditions.checkArgument(keyAlgorithm.equals(ALGORITHM), "");
            byte[] signature = SshString.readValue(in);
            // Example: r bytes 00 00 7F.. lose their two leading zeros and become 18 bytes, while
            // r starting 80.. becomes 21 bytes with a leading zero so the DER INTEGER stays
            // positive.
            byte[] r = toMpint(signature, 0, rLength);
            byte[] s = toMpint(signature, rLength, sLength);
            // DER SEQUENCE of two INTEGERs (r, s)
            ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
            tempOut.write(0x30);
            // Each INTEGER adds a tag byte and a length byte, hence +4. With r and s at most 21
            // bytes each, the total is at most 46, so one short-form length byte suffices.
            tempOut.write(r.length + s.length + 4);
            tempOut.write(0x02);
            tempOut.write(r.length);
            tempOut.write(r);
            tempOut.write(0x02);
            tempOut.write(s.length);
            tempOut.write(s);
            return tempOut.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Signature signer = Signature.getInstance(signatureAlgorithm);
            signer.initSign(key);
            signer.update(data);
            byte[] signature = signer.sign();
            // length of the DER-encoded r integer
            byte rLen = signature[3];
            // Both halves are forced to 20 bytes before concatenation, giving the 40-byte r||s
            // that getSignatureFrom later splits at offset 20.
            byte[] r = toFixedLength(signature, 4, rLen, rLength);
            byte[] s = toFixedLength(signature, rLen + 6, signature[rLen + 5], sLength);
            byte[] rs = new byte[r.length + s.length];
            System.arraycopy(r, 0, rs, 0, r.length);
            System.arraycopy(s, 0, rs, r.length, s.length);
            SshString.writeValue(ALGORITHM.getBytes(""), out);
            SshString.writeValue(rs, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public void verifySignature(byte[] signature, byte[] data, PublicKey publicKey) throws KeyFormatException {
        try {
            Signature verifier = Signature.getInstance(signatureAlgorithm);
            verifier.initVerify(publicKey);
            verifier.update(data);
            // A signature that does not verify ends in a KeyFormatException; because it is thrown
            // inside the try, the catch below wraps it before it reaches the caller.
            if (!verifier.verify(signature)) throw new KeyFormatException("");
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public KeyPair generateKeyPair() throws KeyFormatException {
        try {
            return KeyPairGenerator.getInstance(JAVA_ALGORITHM).generateKeyPair();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    // Strips leading zero bytes and prepends a zero byte when the high bit is set
    private byte[] toMpint(byte[] in, int offset, int length) {
        while (length > 0 && in[offset] == 0) {
            offset++;
            length--;
        }
        // A byte below zero has its high bit set, so one extra slot is allocated and pad shifts
        // the copy right by one, leaving a zero first byte.
        byte[] sig = new byte[in[offset] > 0 ? length : (length + 1)];
        byte pad = (byte) (in[offset] > 0 ? 0 : 1);
        System.arraycopy(in, offset, sig, pad, length);
        return sig;
    }

    // Copies the value right-aligned into a buffer of fixedLen bytes, dropping excess leading bytes
    private byte[] toFixedLength(byte[] in, int index, int length, int fixedLen) {
        while (length > fixedLen) {
            index++;
            length--;
        }
        byte[] sig = new byte[fixedLen];
        // When length is below fixedLen the copy starts at fixedLen - length and the left bytes
        // stay zero; for example, a 19-byte value lands at index 1 of 20, and a 21-byte value
        // first loses its leading byte.
        System.arraycopy(in, index, sig, fixedLen - length, length);
        return sig;
    }
}
