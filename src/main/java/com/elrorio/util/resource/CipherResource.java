/*
 * Wraps another ConfigSource so that bytes read from it are decrypted and bytes written to it are
 * encrypted, with a cipher built from an algorithm name, key, IV and optional provider.
 * Readability and writability come straight from the wrapped source. Each call to openInputStream
 * or openOutputStream builds a new Cipher through CipherUtils, so two open streams share no cipher
 * state. The key and IV arrays are stored as passed. The static factories fix the algorithm to a
 * stored name and require a 16-byte key and an 8-byte IV.
 */
package com.elrorio.util.resource;

import com.elrorio.util.Preconditions;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.crypto.CipherUtils;
import com.elrorio.util.crypto.CryptoException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class CipherResource implements ConfigSource {
    /**
     * The underlying source, which holds the ciphertext: writes reach it through
     * CipherOutputStream and reads come from it through CipherInputStream.
     */
    private final ConfigSource resource;
    private final String algorithm;
    private final byte[] key;
    private final byte[] iv;
    private final String provider;

    /**
     * Texts filled in once at class load: indexes 0 and 2 are passed to the length checks, index 1
     * is the algorithm name used by create, and 3 to 5 are toString pieces.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * The key length is checked before the IV length, so a 32-byte key fails at the first check
     * whatever the IV is, while a 16-byte key with an 8-byte IV passes both. The provider is left
     * null.
     */
    public static CipherResource create(ConfigSource resource, byte[] key, byte[] iv) {
        Preconditions.checkEqual(16L, key.length, STRINGS[2]);
        Preconditions.checkEqual(8L, iv.length, STRINGS[0]);
        return new CipherResource(resource, STRINGS[1], key, iv, null);
    }

    /**
     * Key and IV both come from the same character array, 16 bytes for the key and 8 for the IV,
     * and then go through create, so the length checks still run. A CryptoException from
     * derivation is rethrown unchecked.
     */
    public static CipherResource createFromHex(ConfigSource resource, String hexKey) {
        char[] keyChars = hexKey.toCharArray();

        try {
            return create(resource, CipherUtils.deriveBytes(keyChars, 16), CipherUtils.deriveBytes(keyChars, 8));
        } catch (CryptoException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only provider may be null; resource, algorithm, key and iv are each checked non-null before
     * they are stored.
     */
    public CipherResource(ConfigSource resource, String algorithm, byte[] key, byte[] iv, String provider) {
        Preconditions.checkNotNull(resource);
        this.resource = resource;
        Preconditions.checkNotNull(algorithm);
        this.algorithm = algorithm;
        Preconditions.checkNotNull(key);
        this.key = key;
        Preconditions.checkNotNull(iv);
        this.iv = iv;
        this.provider = provider;
    }

    public boolean isWritable() {
        return resource.isWritable();
    }

    public boolean isReadable() {
        return resource.isReadable();
    }

    /**
     * Each stream gets its own decrypting Cipher, and closing the returned CipherInputStream also
     * closes the wrapped stream.
     */
    public InputStream openInputStream() throws IOException {
        return new CipherInputStream(resource.openInputStream(), createDecryptCipher());
    }

    /**
     * CipherOutputStream writes the final, padded block only on close, so callers must close the
     * returned stream or the stored ciphertext is incomplete.
     */
    public OutputStream openOutputStream() throws IOException {
        return new CipherOutputStream(resource.openOutputStream(), createEncryptCipher());
    }

    @Override
    public String toString() {
        // Puts the wrapped resource, the quoted algorithm and the quoted provider between the
        // stored text pieces, and a null provider prints as null.
        return new StringBuilder()
                .append(STRINGS[5])
                .append(resource)
                .append(STRINGS[4])
                .append(algorithm)
                .append('\'')
                .append(STRINGS[3])
                .append(provider)
                .append('\'')
                .append("").toString();
    }

    /**
     * CryptoException becomes IOException, so callers that open streams handle only one checked
     * exception type.
     */
    private Cipher createEncryptCipher() throws IOException {
        try {
            return CipherUtils.encryptionCipher(algorithm, key, iv, provider);
        } catch (CryptoException e) {
            throw SocketUtil.toIOException(e);
        }
    }

    /**
     * Uses the same algorithm, key, IV and provider as createEncryptCipher, but in decrypt mode,
     * and converts errors in the same way.
     */
    private Cipher createDecryptCipher() throws IOException {
        try {
            return CipherUtils.decryptionCipher(algorithm, key, iv, provider);
        } catch (CryptoException e) {
            throw SocketUtil.toIOException(e);
        }
    }

    // Reverses the XOR masking of the stored texts.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters by position, so the sixth character gets the
            // same mask as the first. Because XOR is its own inverse, applying the mask again
            // gives the stored text back.
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal texts share one String instance.
        return new String(chars).intern();
    }
}
