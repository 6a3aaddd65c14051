package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.inet.protocol.session.message.NoPayloadMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NoPayloadCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    return new NoPayloadMessage();
  }

  public void write(Message message, OutputStream out) throws IOException {
  }

}
