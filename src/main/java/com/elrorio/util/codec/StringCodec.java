package com.elrorio.util.codec;

import com.elrorio.util.Endianness;
import com.elrorio.util.StringUtil;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringCodec implements StreamCodec<String> 
{
	
	//~ Static fields/initializers ----------------------------------------------------------------
	
	public static void writeString(String string, Endianness byteOrder, String charset, OutputStream out) throws IOException
	{
		byte[] bytes = StringUtil.getBytes(string, charset);
		ByteArrayCodec.writeBytes(bytes, byteOrder, out);
	} // end writeString
	
	public static void writeString(String string, String charset, OutputStream out) throws IOException
	{
		byte[] bytes = StringUtil.getBytes(string, charset);
		ByteArrayCodec.writeBytes(bytes, out);
	} // end writeString
	
	public static void writeStringLittleEndian(String string, String charset, OutputStream out) throws IOException
	{
		byte[] bytes = StringUtil.getBytes(string, charset);
		ByteArrayCodec.writeBytesLittleEndian(bytes, out);
	} // end writeStringLittleEndian
	
	public static String readString(Endianness byteOrder, String charset, InputStream in) throws IOException
	{
		byte[] array = ByteArrayCodec.readBytes(byteOrder, in);
		return StringUtil.newString(array, charset);
	} // end readString
	
	public static String readString(String charset, InputStream in) throws IOException
	{
		byte[] array = ByteArrayCodec.readBytes(in);
		return StringUtil.newString(array, charset);
	} // end readString
	
	public static String readStringLittleEndian(String charset, InputStream in) throws IOException
	{
		byte[] array = ByteArrayCodec.readBytesLittleEndian(in);
		return StringUtil.newString(array, charset);
	} // end readStringLittleEndian
	
	//~ Instance fields ---------------------------------------------------------------------------
	
	private final Endianness byteOrder;
	private final String charset;
	
	//~ Constructors ------------------------------------------------------------------------------
	
	/**
	 * Creates a new instance.
	 * @param byteOrder the byte order of the string length
	 * @param charset the charset to use when converting string to bytes
	 */
	public StringCodec(Endianness byteOrder, String charset) 
	{
		this.byteOrder = byteOrder;
		this.charset = charset;
	} // end StringCodec
	
	//~ Methods -----------------------------------------------------------------------------------
	
	public void write(String string, OutputStream out) throws IOException
	{
		writeString(string, byteOrder, charset, out);
	} // end write
	
	public String read(InputStream in) throws IOException
	{
		return readString(byteOrder, charset, in);
	} // end read
	
} // end class StringCodec
