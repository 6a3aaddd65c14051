/*
 * Writes byte arrays to a stream as a two-byte length prefix followed by the raw bytes, and reads
 * them back by decoding the prefix and filling an array of that size. The static methods set the
 * prefix order in one of three ways: by an Endianness, high byte first, or low byte first, each
 * passing the prefix to the matching ShortCodec method. An instance keeps one Endianness and
 * routes write and read through the Endianness pair. A reader must use the same prefix order as
 * the writer.
 */
package com.elrorio.util.codec;

import com.elrorio.util.Endianness;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayCodec implements StreamCodec<byte[]>
{

    //~ Static fields/initializers ----------------------------------------------------------------

    public static void writeBytes(byte[] container, int offset, int length, Endianness byteOrder,
                                  OutputStream out) throws IOException
    {
        // The length is cast to 16 bits and readers mask it with 0xFFFF, so lengths 0 to 65535
        // round-trip; for example, 40000 is written as the short -25536 and read back as 40000.
        ShortCodec.writeShort((short) length, byteOrder, out);
        // Only the prefix depends on byteOrder; the payload bytes are copied in their array order.
        out.write(container, offset, length);
    }  // end writeBytes

    public static void writeBytes(byte[] container, Endianness byteOrder, OutputStream out)
        throws IOException
    {
        writeBytes(container, 0, container.length, byteOrder, out);
    }  // end writeBytes

    public static void writeBytes(byte[] array, int offset, int length, OutputStream out)
        throws IOException
    {
        ShortCodec.writeShort((short) length, out);
        out.write(array, offset, length);
    }  // end writeBytes

    public static void writeBytes(byte[] container, OutputStream out) throws IOException
    {
        writeBytes(container, 0, container.length, out);
    }  // end writeBytes

    public static void writeBytesLittleEndian(byte[] container, int offset, int length,
                                              OutputStream out)
        throws IOException
    {
        ShortCodec.writeShortLittleEndian((short) length, out);
        out.write(container, offset, length);
    }  // end writeBytesLittleEndian

    public static void writeBytesLittleEndian(byte[] container, OutputStream out)
        throws IOException
    {
        writeBytesLittleEndian(container, 0, container.length, out);
    }  // end writeBytesLittleEndian

    public static byte[] readBytes(Endianness byteOrder, InputStream in) throws IOException
    {
        // Masking with 0xFFFF turns the signed short into an unsigned count, so a prefix of 0xFFFF
        // gives 65535 rather than -1 and the array size is never negative.
        int count = ShortCodec.readShort(byteOrder, in) & 0xFFFF;
        byte[] container = new byte[count];
        // The array returned by SocketUtil.readFully is the result; a zero count allocates an
        // empty array.
        return SocketUtil.readFully(container, in);
    }  // end readBytes

    public static byte[] readBytes(InputStream in) throws IOException
    {
        int count = ShortCodec.readShort(in) & 0xFFFF;
        byte[] container = new byte[count];
        return SocketUtil.readFully(container, in);
    }  // end readBytes

    public static byte[] readBytesLittleEndian(InputStream in) throws IOException
    {
        int count = ShortCodec.readShortLittleEndian(in) & 0xFFFF;
        byte[] container = new byte[count];
        return SocketUtil.readFully(container, in);
    }  // end readBytesLittleEndian

    //~ Instance fields ---------------------------------------------------------------------------

    private final Endianness byteOrder;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new instance.
     * @param byteOrder the byte order of the length and the bytes
     */
    public ByteArrayCodec(Endianness byteOrder)
    {
        this.byteOrder = byteOrder;
    }

    //~ Methods -----------------------------------------------------------------------------------

    public void write(byte[] bytes, OutputStream out) throws IOException
    {
        writeBytes(bytes, byteOrder, out);
    }  // end write

    public byte[] read(InputStream in) throws IOException
    {
        return readBytes(byteOrder, in);
    }  // end read

}  // end class ByteArrayCodec
