/*
 * Converts RSA public keys and signatures between JCA objects and SSH blobs. Every blob starts
 * with the algorithm name, which checkName compares with ALGORITHM before anything else is read,
 * so a blob of another algorithm fails with "key algorithm mismatch". JCA lookups use
 * JAVA_ALGORITHM for keys and signatureAlgorithm for signing and verifying, and all their failures
 * come out as KeyFormatException.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

/**
 * The RSA public key algorithm: key blob <code>string name, mpint e, mpint n</code>,
 * signature blob <code>string name, string signature</code>. Like its sibling
 * {@link DSSKeyFormat}, the names it needs are blank in this code.
 */
public class RSAKeyFormat extends KeyFormat {

    public static final String ALGORITHM = "";
    public static final String JAVA_ALGORITHM = "";
    private static final String signatureAlgorithm = "";

    public RSAKeyFormat() {
        super(ALGORITHM);
    }

    /**
     * Reads name, e and n in the order format writes them, so a key passed through format and then
     * getKeyFrom comes back equal. RSAPublicKeySpec wants the modulus first, hence the swapped
     * arguments.
     */
    @Override
    public PublicKey getKeyFrom(byte[] encoded) throws KeyFormatException {
        Preconditions.checkNotNull(encoded);
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        try {
            checkName(SshString.readValue(in));
            BigInteger e = SshMpint.readBigIntegerFrom(in);
            BigInteger n = SshMpint.readBigIntegerFrom(in);
            return KeyFactory.getInstance(JAVA_ALGORITHM).generatePublic(new RSAPublicKeySpec(n, e));
        } catch (KeyFormatException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    @Override
    public byte[] format(PublicKey key) throws KeyFormatException {
        Preconditions.checkArgument(key instanceof RSAPublicKey, "not an RSA key");
        RSAPublicKey rsaKey = (RSAPublicKey) key;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            SshString.writeValue(name(), out);
            // Writes the exponent before the modulus, which is the order getKeyFrom reads.
            SshMpint.writeBigIntegerTo(rsaKey.getPublicExponent(), out);
            SshMpint.writeBigIntegerTo(rsaKey.getModulus(), out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    /**
     * Returns the second string of a blob made by sign: the raw signature bytes that
     * verifySignature expects.
     */
    @Override
    public byte[] getSignatureFrom(byte[] encoded) throws KeyFormatException {
        Preconditions.checkNotNull(encoded);
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        try {
            checkName(SshString.readValue(in));
            return SshString.readValue(in);
        } catch (KeyFormatException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    /**
     * The blob is two strings, the name and then the JCA signature, which is the layout
     * getSignatureFrom takes apart.
     */
    @Override
    public byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException {
        try {
            Signature signer = Signature.getInstance(signatureAlgorithm);
            signer.initSign(key);
            signer.update(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            SshString.writeValue(name(), out);
            SshString.writeValue(signer.sign(), out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    /**
     * Takes the raw signature, not the blob, so blobs must go through getSignatureFrom first.
     */
    @Override
    public void verifySignature(byte[] signature, byte[] data, PublicKey key) throws KeyFormatException {
        boolean valid;
        try {
            Signature verifier = Signature.getInstance(signatureAlgorithm);
            verifier.initVerify(key);
            verifier.update(data);
            valid = verifier.verify(signature);
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
        // Checked outside the try, so this mismatch is not caught and wrapped again by the catch
        // above.
        if (!valid)
            throw new KeyFormatException("signature does not match");
    }

    @Override
    public KeyPair generateKeyPair() throws KeyFormatException {
        try {
            // The generator is not initialized, so the provider's default key size applies.
            return KeyPairGenerator.getInstance(JAVA_ALGORITHM).generateKeyPair();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    private static byte[] name() {
        return ALGORITHM.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Compares the ASCII bytes exactly, so case and trailing characters count.
     */
    private static void checkName(byte[] name) throws KeyFormatException {
        if (!Arrays.equals(name, name()))
            throw new KeyFormatException("key algorithm mismatch");
    }
}
