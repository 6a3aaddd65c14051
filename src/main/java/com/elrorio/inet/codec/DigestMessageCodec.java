/*
 * Encodes a digest reply as its raw digest bytes through ByteArrayCodec; FileDigest computes the
 * local SHA-256 value it is compared with.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DigestMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.ByteArrayCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DigestMessageCodec extends BaseCodec {

    public ControlMessage read(InputStream in) throws IOException {
        return new DigestMessage(ByteArrayCodec.readBytes(in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        ByteArrayCodec.writeBytes(((DigestMessage) message).digest, out);
    }
}
