package com.elrorio.util.crypto;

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
        if (hexChars.length < 2 * length) {
            throw new CryptoException(String.valueOf(hexChars.length));
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexChars[2 * i], 16);
            int low = Character.digit(hexChars[2 * i + 1], 16);
            if (high < 0 || low < 0) {
                throw new CryptoException(String.valueOf(2 * i));
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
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
            String algorithm = transformation.split("/")[0];
            cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
