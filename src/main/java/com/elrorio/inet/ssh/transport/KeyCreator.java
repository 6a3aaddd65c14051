/*
 * Keeps the shared secret K and the exchange hash H of one key exchange and derives key material
 * from them on demand. Each createKey call hashes K, H, a letter and the session id, then appends
 * further digests until enough bytes exist. The one digest object is shared by all calls.
 */
package com.elrorio.inet.ssh.transport;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Derives the keys and IVs of both directions from the result of a key exchange
 * (RFC 4253, section 7.2): HASH(K || H || X || session_id), extended by
 * HASH(K || H || K1 || ... ) where more bytes are needed.
 */
public class KeyCreator {

    private final byte[] sharedSecret;
    private final byte[] exchangeHash;
    private final MessageDigest hash;

    /**
     * @param sharedSecret the shared secret K, already encoded as an mpint
     * @param exchangeHash the exchange hash H
     * @param hash         the key exchange's hash function
     */
    public KeyCreator(byte[] sharedSecret, byte[] exchangeHash, MessageDigest hash) {
        // The copies keep later changes to the caller's arrays out of this object, but the digest
        // is shared as given.
        this.sharedSecret = sharedSecret.clone();
        this.exchangeHash = exchangeHash.clone();
        this.hash = hash;
    }

    public byte[] getExchangeHash() {
        return exchangeHash.clone();
    }

    /**
     * @param letter    'A' to 'F': IV and key of each direction, then the MAC keys
     * @param sessionId the exchange hash of the connection's first key exchange
     * @param length    the number of bytes wanted
     */
    public synchronized byte[] createKey(char letter, byte[] sessionId, int length) {
        // The reset drops any state left in the shared digest. The method is synchronized so that
        // two calls cannot interleave their updates.
        hash.reset();
        hash.update(sharedSecret);
        hash.update(exchangeHash);
        hash.update((byte) letter);
        hash.update(sessionId);
        byte[] key = hash.digest();
        // Each extra round hashes K, H and all the bytes so far. For example, SHA-1 gives 20
        // bytes, so asking for 32 takes one round to reach 40, and the result is cut to 32.
        while (key.length < length) {
            hash.update(sharedSecret);
            hash.update(exchangeHash);
            hash.update(key);
            byte[] more = hash.digest();
            byte[] longer = Arrays.copyOf(key, key.length + more.length);
            System.arraycopy(more, 0, longer, key.length, more.length);
            key = longer;
        }
        return Arrays.copyOf(key, length);
    }
}
