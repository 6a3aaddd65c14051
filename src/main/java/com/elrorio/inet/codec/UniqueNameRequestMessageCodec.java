/*
 * Encodes a UniqueNameRequestMessage as two StringCodec strings, the directory followed by the
 * name, both using CHARSET.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameRequestMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UniqueNameRequestMessageCodec extends BaseCodec {
    private static final String CHARSET = "".intern();

    public ControlMessage read(InputStream in) throws IOException {
        // Arguments are evaluated left to right, so the first string read becomes directory and
        // the second becomes name, which matches the write order below.
        return new UniqueNameRequestMessage(StringCodec.readString(CHARSET, in), StringCodec.readString(CHARSET, in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        UniqueNameRequestMessage nameRequest = (UniqueNameRequestMessage) message;
        StringCodec.writeString(nameRequest.directory, CHARSET, out);
        StringCodec.writeString(nameRequest.name, CHARSET, out);
    }
}
