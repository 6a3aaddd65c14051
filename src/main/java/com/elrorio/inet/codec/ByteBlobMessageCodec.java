package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ByteBlobMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.ByteArrayCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteBlobMessageCodec extends BaseCodec {

    public Message2 read(InputStream in) throws IOException {
        return new ByteBlobMessage(ByteArrayCodec.readBytes(in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        ByteArrayCodec.writeBytes(((ByteBlobMessage) message2).data, out);
    }
}
