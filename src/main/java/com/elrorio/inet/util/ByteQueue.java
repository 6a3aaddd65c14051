package com.elrorio.inet.util;

import com.elrorio.util.Preconditions;

import java.util.Arrays;

/**
 * {@code ByteQueue} represents an array of bytes wrapped with some utility methods for reading and writing.
 */
public class ByteQueue {

    private byte[] buffer;
    private int readPos;
    private int writePos;
    private boolean autoExpand;

    private static final String[] strings = {
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
    };

    /**
     * Constructor.
     *
     * @param capacity   buffer capacity.
     * @param autoExpand expand flag.
     */
    public ByteQueue(int capacity, boolean autoExpand) {
        Preconditions.checkGreater(capacity, 0L, strings[2]);

        buffer = new byte[capacity];
        readPos = 0;
        writePos = 0;
        this.autoExpand = autoExpand;
    }

    /**
     * Constructor.
     *
     * @param source buffer.
     */
    public ByteQueue(ByteQueue source) {
        Preconditions.checkNotNull(source, strings[1]);

        buffer = source.buffer.clone();
        readPos = source.readPos;
        writePos = source.writePos;
        autoExpand = source.autoExpand;
    }

    /**
     * Returns available bytes size.
     *
     * @return available bytes size.
     */
    public synchronized int available() {
        return writePos - readPos;
    }

    /**
     * Returns number of bytes that can still be written before the end of the buffer.
     *
     * @return number of free bytes.
     */
    public synchronized int remainingCapacity() {
        return buffer.length - writePos;
    }

    /**
     * @return {@code true} if a grow is allowed.
     */
    public synchronized boolean isAutoExpand() {
        return autoExpand;
    }

    /**
     * Set this switch to {@code true} to allow a buffer capacity increase.
     *
     * @param value {@code true} to allow a buffer capacity increase, {@code false} otherwise.
     */
    public synchronized void setAutoExpand(boolean value) {
        autoExpand = value;
    }

    /**
     * Reads the next byte from the buffer.
     *
     * @return next byte.
     * @throws BufferException if can not be read.
     */
    public synchronized byte readByte() throws BufferException {
        ensureReadable(1);
        return buffer[readPos++];
    }

    /**
     * Reads bytes from this buffer into the given array, starting at the given offset in the array and until
     * the required number of bytes have been copied.
     *
     * @param target array into which data is read.
     * @param offset index of the first element.
     * @param length length of the read sequence.
     * @throws BufferException if can not be read.
     */
    public synchronized void readBytes(byte[] target, int offset, int length) throws BufferException {
        checkArgs(target, offset, length);
        ensureReadable(length);

        System.arraycopy(buffer, readPos, target, offset, length);
        readPos += length;
    }

    /**
     * Reads bytes from this buffer into the given byte array.
     *
     * @param b byte array into which data is read.
     * @throws BufferException if can not be read.
     */
    public synchronized void readBytes(byte[] b) throws BufferException {
        readBytes(b, 0, b.length);
    }

    /**
     * Writes a byte to the buffer.
     *
     * @param b the byte to be written.
     * @throws BufferException if can not be written.
     */
    public synchronized void writeByte(byte b) throws BufferException {
        ensureWritable(1);
        buffer[writePos++] = b;
    }

    /**
     * Writes {@code length} bytes from the specified byte array to the buffer, starting at the given offset.
     *
     * @param source byte array.
     * @param offset index of the first element.
     * @param length length of the sequence.
     * @throws BufferException if can not be written.
     */
    public synchronized void writeBytes(byte[] source, int offset, int length) throws BufferException {
        checkArgs(source, offset, length);
        ensureWritable(length);

        System.arraycopy(source, offset, buffer, writePos, length);
        writePos += length;
    }

    /**
     * Writes specified array bytes to the buffer.
     *
     * @param b byte array to be written.
     * @throws BufferException if can not be written.
     */
    public synchronized void writeBytes(byte[] b) throws BufferException {
        writeBytes(b, 0, b.length);
    }

    /**
     * Drops the already read bytes and enlarges the buffer by {@code bytes}.
     *
     * @param bytes bytes count.
     */
    public synchronized void grow(int bytes) {
        Preconditions.checkNotLess(bytes, 0L, strings[2]);

        byte[] newBuf = new byte[buffer.length - readPos + bytes];
        int size = available();
        System.arraycopy(buffer, readPos, newBuf, 0, size);
        buffer = newBuf;
        readPos = 0;
        writePos = size;
    }

    /**
     * @param o another instance of {@code ByteQueue}.
     * @return {@code true} if instances are equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object o) {
        boolean res;
        if (this == o) {
            return true;
        }
        if (o instanceof ByteQueue) {
            ByteQueue other = (ByteQueue) o;
            res = (autoExpand == other.autoExpand)
                    && (readPos == other.readPos)
                    && (writePos == other.writePos)
                    && (Arrays.equals(buffer, other.buffer));
        } else {
            return false;
        }
        return res;
    }

    /**
     * @return hashCode of current instance.
     */
    @Override
    public int hashCode() {
        int h = 29 * (29 * readPos + writePos) + (autoExpand ? 1 : 0);
        for (int i = 0; i < buffer.length; i++) {
            h = 29 * h + buffer[i];
        }
        return h;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public synchronized String toString() {
        return new StringBuffer(strings[7])
                .append(strings[5]).append(available())
                .append(strings[3]).append(strings[4])
                .append(remainingCapacity()).append(strings[6])
                .toString();
    }

    private void ensureReadable(int length) throws BufferException {
        checkAvailable(available(), length, strings[0]);
    }

    private void ensureWritable(int length) throws BufferException {
        int bytesToAdd = autoExpand ? length - remainingCapacity()
                : 0;

        if (bytesToAdd <= 0) {
            checkAvailable(remainingCapacity(), length, strings[11]);
        } else if (bytesToAdd > 0) {
            grow(bytesToAdd);
        }
    }

    private void checkAvailable(int available,
                                int required,
                                String error) throws BufferException {
        if (available < required) {
            throw new BufferException(error);
        }
    }

    private void checkArgs(byte[] array, int offset, int length) {
        Preconditions.checkNotNull(array, strings[1]);
        Preconditions.checkRange(offset, 0L, array.length, strings[9]);
        Preconditions.checkRange(length, 0L, array.length, strings[10]);
        Preconditions.checkNotGreater(offset + length, array.length, strings[8]);
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] ^= (i % 5 == 0) ? 42 :
                        (i % 5 == 1) ? 123 :
                        (i % 5 == 2) ? 55 :
                        (i % 5 == 3) ? 10 : 73;
        }
        return new String(chars).intern();
    }

}
