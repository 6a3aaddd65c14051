/*
 * OutputStream view of a ByteTransport; each write and flush is forwarded unchanged, with no
 * buffering here.
 */
package com.elrorio.util.net;

import java.io.IOException;
import java.io.OutputStream;

public class MessageOutputStream extends OutputStream
{
	private final ByteTransport transport;
	
	public MessageOutputStream(ByteTransport transport)
	{
		this.transport = transport;
	}
	
	@Override
	public void write(int b) throws IOException 
	{
		// Keeps the low eight bits, as OutputStream requires, so 0x1FF is sent as 0xFF.
		transport.write((byte)b);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException 
	{
		transport.write(buffer, offset, length);
	}

	@Override
	public void flush() throws IOException 
	{
		transport.flush();
	}
}
