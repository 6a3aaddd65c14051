/*
 * Reads and writes mpints as SSH strings holding minimal big-endian two's complement bytes: 128
 * goes out as 00 80 and -128 as 80. Zero is special-cased both ways, since toByteArray would give
 * one zero byte.
 */
package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * The SSH <code>mpint</code> data type: a two's complement number in a string, zero as an empty string.
 */
public final class SshMpint {

    private SshMpint() {
    }

    public static BigInteger readBigIntegerFrom(InputStream in) throws IOException {
        byte[] value = SshString.readValue(in);
        return value.length == 0 ? BigInteger.ZERO : new BigInteger(value);
    }

    public static void writeBigIntegerTo(BigInteger value, OutputStream out) throws IOException {
        SshString.writeValue(value.signum() == 0 ? new byte[0] : value.toByteArray(), out);
    }
}
