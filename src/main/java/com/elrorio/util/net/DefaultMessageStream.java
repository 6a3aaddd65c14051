/*
 * Turns a ByteTransport into a stream of typed messages: receive decodes one message through the
 * StreamCodec and send encodes one and flushes it. The codec only sees java.io streams, an
 * InputStreamAdapter and a MessageOutputStream over the transport, which initStreams rebuilds
 * whenever the transport changes. Connection queries, attributes and close go straight to
 * whichever transport is current.
 */
package com.elrorio.util.net;

import com.elrorio.util.Preconditions;
import com.elrorio.util.resource.StreamCodec;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class DefaultMessageStream<M> implements MessageStream<M>
{
	/**
	 * Not final because setTransport may swap it, after which input and output have to be rebuilt.
	 */
	protected ByteTransport transport;
	protected final StreamCodec<M> codec;
	protected OutputStream output;
	protected InputStream input;
	private static final String[] STRINGS;
	
	public DefaultMessageStream(ByteTransport transport, StreamCodec<M> codec)
	{
		Preconditions.checkNotNull(transport);
		this.transport = transport;
		Preconditions.checkNotNull(codec);
		this.codec = codec;
		initStreams();
	}
	
	/**
	 * These Connection methods keep no state here and answer from the current transport.
	 */
	public long getCreationTime()
	{
		return transport.getCreationTime();
	}
	
	public NetAddress getLocalAddress()
	{
		return transport.getLocalAddress();
	}
	
	public NetAddress getRemoteAddress()
	{
		return transport.getRemoteAddress();
	}
	
	public <T> T getAttribute(Object name)
	{
		return transport.getAttribute(name);
	}
	
	public <T> void setAttribute(Object name, T value)
	{
		transport.setAttribute(name, value);
	}
	
	public <T> T removeAttribute(Object name)
	{
		return transport.removeAttribute(name);
	}
	
	public Iterator getAttributesIterator()
	{
		return transport.getAttributesIterator();
	}
	
	public boolean isClosed()
	{
		return transport.isClosed();
	}
	
	public void close()
	{
		transport.close();
	}
	
	public M receive() throws WrappedIOException 
	{
		try
		{
			return codec.read(input); 
		}
		catch(Exception e)
		{
			// Any failure, WrappedIOException included, is rewrapped with this stream's toString
			// as the message, so the error names the transport and codec.
			throw new WrappedIOException(toString(), e);
		}
	}

	public void send(M message) throws WrappedIOException 
	{
		try
		{
			codec.write(message, output);
			// Pushes what the codec wrote through MessageOutputStream to the transport's flush, so
			// the whole message is handed on before send returns.
			output.flush();
		}
		catch(Exception e)
		{
			// Failures become NetworkException, a WrappedIOException subtype, which fits the
			// throws clause but carries no toString message.
			throw new NetworkException(e);
		}
	}

	public ByteTransport getTransport()
	{
		return transport;
	}
	
	public void setTransport(ByteTransport transport)
	{
		Preconditions.checkNotNull(transport);
		this.transport = transport;
		// Without this, input and output would keep reading and writing the old transport.
		initStreams();
	}
	
	@Override
	public String toString()
	{
		// The fragments are used in index order 1, 3, 2, 0 around the transport, codec, output and
		// input.
		return (new StringBuilder()).append(STRINGS[1]).append(transport).append(STRINGS[3]).append(codec).append(STRINGS[2]).append(output).append(STRINGS[0]).append(input).append('}').toString();
	}
	
	protected void initStreams()
	{
		input = new InputStreamAdapter(transport);
		output = new MessageOutputStream(transport);
	}
	
	static 
	{
		String as[] = new String[4];
		char ac[] = "".toCharArray();
		int l = ac.length;
		char ac1[] = ac;
		for(int i = 0; l > i; i++)
		{
			char c = ac1[i];
			ac1[i] = (char)(c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 63 : 46 : 125 : 90 : 48));
		}

		String s = (new String(ac1)).intern();
		as[0] = s;
        char ac2[] = "".toCharArray();
		int i1 = ac2.length;
		char ac3[] = ac2;
		for(int j1 = 0; i1 > j1; j1++)
		{
			char c1 = ac3[j1];
			ac3[j1] = (char)(c1 ^ (j1 % 5 != 0 ? j1 % 5 != 1 ? j1 % 5 != 2 ? j1 % 5 != 3 ? 63 : 46 : 125 : 90 : 48));
		}

		String s1 = (new String(ac3)).intern();
		as[1] = s1;
        char ac4[] = "".toCharArray();
		int j = ac4.length;
		char ac5[] = ac4;
		for(int k = 0; j > k; k++)
		{
			char c2 = ac5[k];
			ac5[k] = (char)(c2 ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 63 : 46 : 125 : 90 : 48));
		}

		String s2 = (new String(ac5)).intern();
		as[2] = s2;
        char ac6[] = "".toCharArray();
		int l1 = ac6.length;
		char ac7[] = ac6;
		for(int m = 0; l1 > m; m++)
		{
			char c3 = ac7[m];
			ac7[m] = (char)(c3 ^ (m % 5 != 0 ? m % 5 != 1 ? m % 5 != 2 ? m % 5 != 3 ? 63 : 46 : 125 : 90 : 48));
		}

		String s3 = (new String(ac7)).intern();
		as[3] = s3;
        STRINGS = as;
	}
}
