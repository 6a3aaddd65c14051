/*
 * Reads and writes 16-bit values as two bytes, ordered by an Endianness, high byte first, or low
 * byte first; an instance fixes one Endianness for its write and read.
 */
package com.elrorio.util.codec;

import com.elrorio.util.Endianness;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShortCodec implements StreamCodec<Short>
{

    //~ Static fields/initializers ----------------------------------------------------------------

    public static void writeShort(short n, Endianness byteOrder, OutputStream out) throws IOException
    {
        out.write(byteOrder.encodeShort(n, new byte[2], 0));
    } // end writeShort

    public static void writeShort(short n, OutputStream out) throws IOException
    {
        // OutputStream.write keeps only the low 8 bits, so n >>> 8 sends the high byte; 0x1234 is
        // written as 0x12 then 0x34.
        out.write(n >>> 8);
        out.write(n);
    } // end writeShort

    public static void writeShortLittleEndian(short n, OutputStream out) throws IOException
    {
        // Low byte first: 0x1234 is written as 0x34 then 0x12.
        out.write(n);
        out.write(n >>> 8);
    } // end writeShortLittleEndian

    public static short readShort(Endianness byteOrder, InputStream in) throws IOException
    {
        byte[] array = new byte[2];
        // Exactly two bytes are read into a fresh array and decoded from offset 0.
        return byteOrder.decodeShort(SocketUtil.readFully(array, in), 0);
    } // end readShort

    public static short readShort(InputStream in) throws IOException
    {
        int i = SocketUtil.readByte(in);
        int j = SocketUtil.readByte(in);
        // Bytes 0x12 then 0x34 combine to 0x1234; the cast keeps only the low 16 bits.
        return (short) ((i << 8) | j);
    } // end readShort

    public static short readShortLittleEndian(InputStream in) throws IOException
    {
        int i = SocketUtil.readByte(in);
        int j = SocketUtil.readByte(in);
        return (short) (i | (j << 8));
    } // end readShortLittleEndian

    //~ Instance fields ---------------------------------------------------------------------------

    private final Endianness byteOrder;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new instance.
     * @param byteOrder the byte order of the shorts
     */
    public ShortCodec(Endianness byteOrder)
    {
        this.byteOrder = byteOrder;
    } // end ShortCodec

    //~ Methods -----------------------------------------------------------------------------------

    public void write(Short t, OutputStream out) throws IOException
    {
        // A null Short fails with NullPointerException when it is unboxed.
        writeShort(t, byteOrder, out);
    } // end write

    public Short read(InputStream in) throws IOException
    {
        return readShort(byteOrder, in);
    } // end read

} // end class ShortCodec
