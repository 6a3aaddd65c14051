package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringLongFlagMessage;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringLongFlagCodec extends BaseCodec {
    private static final String label2 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new StringLongFlagMessage(StringCodec.readString(label2, in), LongIo.readLong(in), BoolIo.readBool(in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        StringLongFlagMessage stringLongFlagMessage = (StringLongFlagMessage) message2;
        StringCodec.writeString(stringLongFlagMessage.text, label2, out);
        LongIo.writeLong(stringLongFlagMessage.value, out);
        BoolIo.writeBool(stringLongFlagMessage.flag, out);
    }
}
