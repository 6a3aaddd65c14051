/*
 * Encodes a request for a file's digest as the file path alone, one string written and read with
 * the same charset name.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.DigestRequestMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DigestRequestMessageCodec extends BaseCodec {
    private static final String CHARSET = "".intern();

    public ControlMessage read(InputStream in) throws IOException {
        return new DigestRequestMessage(StringCodec.readString(CHARSET, in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        // Any control message other than a DigestRequestMessage fails this cast before a byte is
        // written.
        StringCodec.writeString(((DigestRequestMessage) message).path, CHARSET, out);
    }
}
