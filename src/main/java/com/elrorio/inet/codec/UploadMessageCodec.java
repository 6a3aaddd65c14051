/*
 * Encodes an UploadMessage as three fields in a fixed order: the path as a string, the offset as a
 * long, and the compressed flag as a boolean.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UploadMessage;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadMessageCodec extends BaseCodec {
    private static final String CHARSET = "".intern();

    public ControlMessage read(InputStream in) throws IOException {
        // Constructor arguments are evaluated left to right, so the three reads follow the write
        // order below: string, then long, then boolean.
        return new UploadMessage(StringCodec.readString(CHARSET, in), LongIo.readLong(in), BoolIo.readBool(in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        UploadMessage uploadMessage = (UploadMessage) message;
        StringCodec.writeString(uploadMessage.path, CHARSET, out);
        LongIo.writeLong(uploadMessage.offset, out);
        BoolIo.writeBool(uploadMessage.compressed, out);
    }
}
