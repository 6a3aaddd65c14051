package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.EmptyMessage2;
import com.elrorio.inet.transfer.session.message.Message2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EmptyMessageCodec extends BaseCodec {

    public Message2 read(InputStream in) throws IOException {
        return new EmptyMessage2();
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
    }
}
