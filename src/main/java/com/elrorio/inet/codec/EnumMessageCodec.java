package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.Mode;
import com.elrorio.inet.transfer.session.message.EnumMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EnumMessageCodec extends BaseCodec {
    private static final String label6 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new EnumMessage(Mode.fromName(StringCodec.readString(label6, in)));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        StringCodec.writeString(((EnumMessage) message2).mode.name(), label6, out);
    }
}
