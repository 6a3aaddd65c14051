/*
 * Carries one big-integer public value as a Message of type TYPE. readFrom parses only that value
 * as an mpint, while writeTo emits the Message header first and then the same mpint, so readFrom
 * expects the caller to have consumed the header already.
 */
package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class SshMsgKexDhInit extends Message
{

    public static final int TYPE = 30;
    private final BigInteger publicValue;

    public static SshMsgKexDhInit readFrom(InputStream in) throws IOException
    {
        Preconditions.checkNotNull(in);
        BigInteger publicValue = SshMpint.readBigIntegerFrom(in);
        return new SshMsgKexDhInit(publicValue);
    }

    public SshMsgKexDhInit(BigInteger publicValue)
    {
        super(TYPE);

        // Rejecting null here means getE, writeTo and toString never see a missing value.
        Preconditions.checkNotNull(publicValue);

        this.publicValue = publicValue;
    }

    public BigInteger getE()
    {
        return publicValue;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        super.writeTo(out);

        SshMpint.writeBigIntegerTo(publicValue, out);
    }

    @Override
    public String toString()
    {
        return "" + publicValue;
    }
    
}
