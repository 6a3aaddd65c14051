/*
 * Encodes an UploadIdMessage as its id alone: one int written and read through IntIo. read returns
 * a new message around the int it finds on the stream.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadIdMessageCodec extends BaseCodec {

    public ControlMessage read(InputStream in) throws IOException {
        return new UploadIdMessage(IntIo.readInt(in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        IntIo.writeInt(((UploadIdMessage) message).id, out);
    }
}
