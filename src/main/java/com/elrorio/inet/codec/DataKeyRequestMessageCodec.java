/*
 * Encodes a data-key request as the algorithm name, the key length and extra byte data, in the
 * same fixed order for reading and writing.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DataKeyRequestMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.ByteArrayCodec;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataKeyRequestMessageCodec extends BaseCodec {
    /**
     * Both methods use this one charset name, which keeps the algorithm string's encoding the same
     * in both directions.
     */
    private static final String CHARSET = "".intern();

    public ControlMessage read(InputStream in) throws IOException {
        // Java evaluates arguments left to right, so the fields are read in exactly the order
        // write emits them.
        return new DataKeyRequestMessage(StringCodec.readString(CHARSET, in), IntIo.readInt(in), ByteArrayCodec.readBytes(in));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        DataKeyRequestMessage keyRequest = (DataKeyRequestMessage) message;
        StringCodec.writeString(keyRequest.algorithm, CHARSET, out);
        IntIo.writeInt(keyRequest.keyLength, out);
        ByteArrayCodec.writeBytes(keyRequest.data, out);
    }
}
