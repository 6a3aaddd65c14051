package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.PlainStringMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringMessageCodec extends BaseCodec {
    private static final String label3 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new PlainStringMessage(StringCodec.readString(label3, in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        StringCodec.writeString(((PlainStringMessage) message2).text, label3, out);
    }
}
