package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.EmptyMessage;
import com.elrorio.inet.protocol.session.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EmptyCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    return new EmptyMessage();
  }

  public void write(Message message, OutputStream out) throws IOException {
  }

}
