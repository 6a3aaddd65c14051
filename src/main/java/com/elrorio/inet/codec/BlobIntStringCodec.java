package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.BlobIntStringMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.ByteArrayCodec;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BlobIntStringCodec extends BaseCodec {
    private static final String label5 = "".intern();

    public Message2 read(InputStream in) throws IOException {
        return new BlobIntStringMessage(StringCodec.readString(label5, in), IntIo.readInt(in), ByteArrayCodec.readBytes(in));
    }

    public void write(Message2 message2, OutputStream out) throws IOException {
        BlobIntStringMessage blobIntStringMessage = (BlobIntStringMessage) message2;
        StringCodec.writeString(blobIntStringMessage.text, label5, out);
        IntIo.writeInt(blobIntStringMessage.value, out);
        ByteArrayCodec.writeBytes(blobIntStringMessage.data, out);
    }
}
