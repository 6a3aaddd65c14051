package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.IntMessage3;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntMessageCodec extends BaseCodec {

    public Message2 read(InputStream in) throws IOException {
        return new IntMessage3(IntIo.readInt(in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        IntIo.writeInt(((IntMessage3) message2).value, out);
    }
}
