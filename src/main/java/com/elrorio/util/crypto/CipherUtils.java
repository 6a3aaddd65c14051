/*
 * Sets up JCE Cipher objects for encryption or decryption. The key algorithm comes from the first
 * segment of the transformation, the IV is always passed as an IvParameterSpec, and a null
 * provider name selects the installed providers. deriveBytes turns hexadecimal key text into raw
 * key bytes. Every failure reaches the caller as CryptoException.
 */
package com.elrorio.util.crypto;

import com.elrorio.util.HexFormatter;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Builds JCE ciphers from a transformation, key and IV. */
public final class CipherUtils {

    private CipherUtils() {
    }

    /** The first {@code length} bytes of the hexadecimal key text. */
    public static byte[] deriveBytes(char[] hexChars, int length) throws CryptoException {
        // Two hex digits make one byte, so length 16 needs at least 32 characters; shorter input
        // fails with its length as the message.
        if (hexChars.length < 2 * length) {
            throw new CryptoException(String.valueOf(hexChars.length));
        }
        try {
            // Only the first 2 * length characters are decoded, and any further characters are
            // ignored.
            return HexFormatter.fromHex(new String(hexChars, 0, 2 * length), "");
        } catch (NumberFormatException e) {
            throw new CryptoException(e);
        }
    }

    public static Cipher encryptionCipher(String transformation, byte[] key, byte[] iv, String provider)
            throws CryptoException {
        return cipher(Cipher.ENCRYPT_MODE, transformation, key, iv, provider);
    }

    public static Cipher decryptionCipher(String transformation, byte[] key, byte[] iv, String provider)
            throws CryptoException {
        return cipher(Cipher.DECRYPT_MODE, transformation, key, iv, provider);
    }

    private static Cipher cipher(int mode, String transformation, byte[] key, byte[] iv, String provider)
            throws CryptoException {
        try {
            Cipher cipher = provider == null
                    ? Cipher.getInstance(transformation)
                    : Cipher.getInstance(transformation, provider);
            // "AES/CBC/PKCS5Padding" yields "AES", the algorithm name given to SecretKeySpec.
            String algorithm = transformation.split("/")[0];
            // init always gets an IV, so a transformation whose mode takes none can fail here.
            cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
