/*
 * Handles OkMessage, which has no body: read consumes nothing from the stream and returns a new
 * message, and write emits no bytes.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.OkMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OkMessageCodec extends BaseCodec {

    public ControlMessage read(InputStream in) throws IOException {
        return new OkMessage();
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
    }
}
