/*
 * Turns the incoming byte stream into payloads, one packet per call. The first cipher block is
 * decrypted to learn the length, then the rest of the packet and its MAC are read. The MAC is
 * checked over the sequence number and the plaintext, the padding is stripped and the payload is
 * uncompressed. Transport swaps the cipher, MAC and compression after NEWKEYS, and the sequence
 * counter keeps running across those swaps.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Reads SSH binary packets (RFC 4253, section 6): decrypts, checks the MAC, strips the
 * padding and uncompresses; the mirror of {@link MessageWriter}.
 */
public final class MessageReader extends MessageStream {
    /**
     * Ciphers that report a smaller or zero block size still have 8 bytes read first, enough to
     * hold the length and padding-length fields.
     */
    private static final int MIN_BLOCK_SIZE = 8;
    private static final int MAX_PACKET_LENGTH = 256 * 1024;

    private final DataInputStream input;
    private long lastSequence;

    public MessageReader(InputStream input, Compression compression, Cipher cipher, Mac mac) {
        this.input = new DataInputStream(input);
        setCompression(compression);
        setCipher(cipher);
        setMac(mac);
    }

    /**
     * @return the sequence number of the packet read last
     */
    public long getLastSequence() {
        return lastSequence;
    }

    /**
     * Reads the next packet and returns its payload, the message type first.
     */
    public synchronized byte[] readPayload() throws IOException {
        int blockSize = Math.max(cipher.getBlockSize(), MIN_BLOCK_SIZE);
        resizeBuffer(blockSize);
        input.readFully(buffer, 0, blockSize);
        decrypt(0, blockSize);

        int packetLength = SshUint32.load(buffer, 0);
        int total = 4 + packetLength;
        // packet_length must cover the padding-length byte and at least 4 padding bytes, stay
        // within 256 KiB, and, together with its own 4 bytes, fill whole blocks. With 16-byte
        // blocks a length of 28 passes (32 bytes), but 30 fails (34). A negative int fails the
        // first test and is reported as unsigned.
        if (packetLength < 5 || packetLength > MAX_PACKET_LENGTH || total % blockSize != 0)
            throw new TransportException("Bad packet length " + (packetLength & 0xffffffffL));
        int macLength = mac.getMacLength();
        resizeBuffer(total + macLength);
        // The MAC bytes are read along with the packet but are not decrypted.
        input.readFully(buffer, blockSize, total - blockSize + macLength);
        decrypt(blockSize, total - blockSize);

        // The counter advances before the MAC check, so a packet that fails the check still uses
        // up its number.
        lastSequence = sequence.nextValue();
        updateMac(lastSequence);
        mac.update(buffer, 0, total);
        byte[] expected = mac.doFinal();
        if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(buffer, total, total + macLength)))
            throw new TransportException("MAC mismatch in packet " + lastSequence);

        // For example, a packet_length of 28 with 10 padding bytes leaves 17 payload bytes,
        // starting at offset 5.
        int paddingLength = buffer[4] & 0xff;
        int payloadLength = packetLength - paddingLength - 1;
        if (paddingLength < 4 || payloadLength < 1)
            throw new TransportException("Bad padding length " + paddingLength);
        byte[] payload = compression.uncompress(Arrays.copyOfRange(buffer, 5, 5 + payloadLength));
        // The work buffer is zeroed so that decrypted data does not stay in it.
        Arrays.fill(buffer, (byte) 0);
        return payload;
    }

    private void decrypt(int offset, int length) throws TransportException {
        // The remaining length is zero when the whole packet fit in the first block.
        if (length == 0)
            return;
        try {
            cipher.update(buffer, offset, length, buffer, offset);
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }
}
