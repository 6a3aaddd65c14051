package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.TwoStringMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TwoStringMessageCodec extends BaseCodec {
    private static final String label4 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new TwoStringMessage(StringCodec.readString(label4, in), StringCodec.readString(label4, in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        TwoStringMessage twoStringMessage = (TwoStringMessage) message2;
        StringCodec.writeString(twoStringMessage.first, label4, out);
        StringCodec.writeString(twoStringMessage.second, label4, out);
    }
}
