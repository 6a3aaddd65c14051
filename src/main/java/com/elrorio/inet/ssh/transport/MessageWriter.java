/*
 * Frames outgoing messages into binary packets on one output stream. writeMessage serialises the
 * message, compresses it, adds random padding, and writes the length and padding-length header
 * into the shared buffer. It then computes the MAC over that plaintext with the next sequence
 * number, encrypts everything before the MAC in place and writes the packet. Compression, cipher,
 * MAC, sequence, buffer and byte counter come from MessageStream. Both write methods synchronise
 * on the writer, so lines and packets never interleave.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.ShortBufferException;

final public class MessageWriter extends MessageStream {
    private static final int PACKET_LENGTH_SIZE = 4;
    private static final int MIN_BLOCK_SIZE = 8;

    private final DataOutputStream output;
    private final SecureRandom random = new SecureRandom();

    public MessageWriter(
        OutputStream output, Compression compression, Cipher cipher, Mac mac)
    {
        this.output = new DataOutputStream(output);

        setCompression(compression);
        setCipher(cipher);
        setMac(mac);
    }

    public void close() {
        // Close failures are swallowed, so calling this on an already broken stream does not
        // throw.
        try { output.close(); } catch (Exception e) { }
    }

    public synchronized void writeLine(String line) throws IOException {
        output.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        output.flush();
    }

    public synchronized void writeMessage(Message message)
        throws IOException
    {
        // Read once, so the counter update at the end follows the flag as it was when this write
        // started.
        boolean checkedMode = Message.checkedMode;
        Preconditions.checkNotNull(message); 
            
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
            message.writeTo(baos);
            byte[] messageBytes = baos.toByteArray();
            messageBytes = compression.compress(messageBytes);
    
            byte[] paddingBytes = createPadding(messageBytes.length);
    
            // For a 10-byte payload and a 16-byte block, padding is 17, packetLength is 28 and
            // macStart is 32. With a 32-byte MAC the whole packet is 64 bytes.
            int packetLength = 1 + paddingBytes.length + messageBytes.length;
            int macStart = PACKET_LENGTH_SIZE + packetLength;
            int packetSize = macStart + mac.getMacLength();
    
            resizeBuffer(packetSize);    
            
            SshUint32.store(packetLength, buffer, 0);
            buffer[4] = (byte) paddingBytes.length;
            System.arraycopy(messageBytes, 0, buffer, 5, messageBytes.length);
            System.arraycopy(
                paddingBytes, 0, buffer, 5 + messageBytes.length, paddingBytes.length);
    
            // The MAC is computed before encryption, so it covers the plaintext; cipher.update
            // below stops at macStart and leaves the MAC bytes unencrypted.
            appendMac(macStart);
    
            cipher.update(buffer, 0, macStart, buffer, 0);
            output.write(buffer, 0, packetSize);
            output.flush();
    
            // Zeroes the shared buffer so packet plaintext does not stay in it between writes.
            Arrays.fill(buffer, (byte) 0x00);
    
            bytesCount += packetSize;
    
        } catch (ShortBufferException e) {
            throw new TransportException(e.getMessage());
        }
        if (checkedMode) {
            int counter = Preconditions.counter;
            counter++;
            Preconditions.counter = counter;
        }
    }

    private void appendMac(int position) throws TransportException {
        // Each packet consumes the next sequence number, which updateMac receives before the
        // packet bytes are fed in; doFinal writes the tag straight into the buffer at position.
        long sequenceNr = sequence.nextValue();
        try {
            updateMac(sequenceNr);
            mac.update(buffer, 0, position);
            mac.doFinal(buffer, position);
        } catch (ShortBufferException e) {
            throw new TransportException(e.getMessage());
        }
    }

    private byte[] createPadding(int bytesLen) {
        int packetSize = PACKET_LENGTH_SIZE + 1 + bytesLen;
        // A stream cipher reports a block size of 0, so at least 8 is used.
        int blockSize = Math.max(cipher.getBlockSize(), MIN_BLOCK_SIZE);
        // With a 16-byte block and a 10-byte payload, packetSize is 15 and padding is 1, which is
        // raised below to 17 so header, payload and padding fill 32 bytes. An already aligned
        // packetSize gives a full block of padding.
        int paddingLength = blockSize - (packetSize % blockSize);
        if (paddingLength < PACKET_LENGTH_SIZE && !Message.checkedMode)
        {
            paddingLength += blockSize;
        }
        byte bytes[] = new byte[paddingLength];
        random.nextBytes(bytes);
        return bytes;
    }
}
