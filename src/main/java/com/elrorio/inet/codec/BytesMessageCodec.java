package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.BytesMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.ByteArrayCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BytesMessageCodec extends BaseCodec {

    public Message2 read(InputStream in) throws IOException {
        return new BytesMessage(ByteArrayCodec.readBytes(in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        ByteArrayCodec.writeBytes(((BytesMessage) message2).data, out);
    }
}
