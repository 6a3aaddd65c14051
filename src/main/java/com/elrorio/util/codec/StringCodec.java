package com.elrorio.util.codec;

import com.elrorio.util.Endianness;
import com.elrorio.util.StringUtil;
import com.elrorio.util.resource.ProtocolFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringCodec implements ProtocolFactory<String> 
{
	
	//~ Static fields/initializers ----------------------------------------------------------------
	
	public static void writeString(String string, Endianness codec, String charset, OutputStream out) throws IOException
	{
		byte[] bytes = StringUtil.getBytes(string, charset);
		ByteArrayCodec.writeBytes(bytes, codec, out);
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
	
	public static String readString(Endianness codec, String charset, InputStream in) throws IOException
	{
		byte[] array = ByteArrayCodec.readBytes(codec, in);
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
	
	private final Endianness codec;
	private final String charset;
	
	//~ Constructors ------------------------------------------------------------------------------
	
	/**
	 * Creates a new instance.
	 * @param codec the codec used to convert length of string
	 * @param charset the charset to use when converting string to bytes
	 */
	public StringCodec(Endianness codec, String charset) 
	{
		this.codec = codec;
		this.charset = charset;
	} // end StringCodec
	
	//~ Methods -----------------------------------------------------------------------------------
	
	public void write(String string, OutputStream out) throws IOException
	{
		writeString(string, codec, charset, out);
	} // end write
	
	public String read(InputStream in) throws IOException
	{
		return readString(codec, charset, in);
	} // end read
	
} // end class StringCodec
