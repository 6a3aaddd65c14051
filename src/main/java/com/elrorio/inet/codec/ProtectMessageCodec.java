/*
 * Handles ProtectMessage, which has no body: read consumes nothing from the stream and returns a
 * new message, and write emits no bytes.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ProtectMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtectMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    return new ProtectMessage();
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
  }

}
