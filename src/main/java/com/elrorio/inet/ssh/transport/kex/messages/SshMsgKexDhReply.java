/*
 * Holds the reply to the init message: a host key blob, a big-integer exchange value and a
 * signature blob, each required to be non-null. readFrom reads them in that order as string,
 * mpint, string. writeTo writes the Message header and then the same three fields in the same
 * order, so readFrom assumes the header was already consumed.
 */
package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class SshMsgKexDhReply extends Message
{

	public static final int TYPE = 31;
	private final byte [] serverHostKey;
	private final BigInteger exchangeValue;
	private final byte [] signature;

	public static SshMsgKexDhReply readFrom(InputStream in) throws IOException
	{
		Preconditions.checkNotNull(in);
		byte [] serverHostKey = SshString.readValue(in);
		BigInteger exchangeValue = SshMpint.readBigIntegerFrom(in);
		byte [] signature = SshString.readValue(in);
		return new SshMsgKexDhReply(serverHostKey, exchangeValue, signature);
	}

	public SshMsgKexDhReply(byte [] serverHostKey, BigInteger exchangeValue, byte [] signature)
	{
		super(TYPE);

		Preconditions.checkNotNull(serverHostKey);
		Preconditions.checkNotNull(exchangeValue);
		Preconditions.checkNotNull(signature);

		this.serverHostKey = serverHostKey;
		this.exchangeValue = exchangeValue;
		this.signature = signature;
	}

	public byte [] getServerHostKey()
	{
		return serverHostKey;
	}

	public BigInteger getF()
	{
		return exchangeValue;
	}

	public byte [] getSignature()
	{
		return signature;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		// The field order below must match readFrom; swapping any two writes would make a written
		// reply misparse when read back.
		super.writeTo(out);
		SshString.writeValue(serverHostKey, out);
		SshMpint.writeBigIntegerTo(exchangeValue, out);
		SshString.writeValue(this.signature, out);
	}

	@Override
	public String toString()
	{
		// Only the exchange value is rendered; the host key and signature bytes are left out.
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		buffer.append("").append(exchangeValue);
		return buffer.toString();
	}

}
