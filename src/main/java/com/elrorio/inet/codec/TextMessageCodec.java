package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.TextMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextMessageCodec extends BaseCodec {
    private static final String label7 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new TextMessage(StringCodec.readString(label7, in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        StringCodec.writeString(((TextMessage) message2).text, label7, out);
    }
}
