/*
 * A pair of string transforms; implementations choose the cipher and the encoding.
 */
package com.elrorio.util.crypto;

/** Encrypts and decrypts strings. */
public interface StringCipher {

    String encrypt(String plain);

    String decrypt(String encrypted);
}
