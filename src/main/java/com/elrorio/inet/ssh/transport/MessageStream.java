/*
 * Shared base of the packet reader and writer. It holds the current compression, cipher and MAC, a
 * work buffer that only grows, and the sequence counter. The default null objects pass data
 * unchanged until keys are installed.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.transport.compression.NullCompression;
import com.elrorio.inet.ssh.transport.mac.NullMac;
import com.elrorio.inet.ssh.types.SshUint32;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NullCipher;

/**
 * State one direction of an SSH binary packet stream keeps: compression, cipher, MAC,
 * the packet sequence number and a work buffer.
 */
public abstract class MessageStream {

    protected Compression compression = new NullCompression();
    protected Cipher cipher = new NullCipher();
    protected Mac mac = new NullMac();
    protected byte[] buffer = new byte[256];
    protected long bytesCount;
    protected final Sequence sequence = new Sequence();

    public void setCompression(Compression compression) {
        this.compression = compression;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public void setMac(Mac mac) {
        this.mac = mac;
    }

    protected void resizeBuffer(int minSize) {
        // The buffer never shrinks, and the copy keeps the bytes already in it.
        if (buffer.length < minSize)
            buffer = Arrays.copyOf(buffer, minSize);
    }

    protected void updateMac(long sequenceNumber) {
        byte[] number = new byte[4];
        // The low 32 bits of the sequence number go into the MAC ahead of the packet, as a 4-byte
        // uint32.
        SshUint32.store((int) sequenceNumber, number, 0);
        mac.update(number);
    }

    /**
     * Packet sequence numbers of one direction: start at 0 and wrap at 2^32.
     */
    protected static final class Sequence {
        private long value;

        public synchronized long nextValue() {
            long current = value;
            // The counter wraps at 2^32, so after 0xffffffff the next value is 0.
            value = (value + 1) & 0xffffffffL;
            return current;
        }
    }
}
