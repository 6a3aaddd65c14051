package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.EmptyMessage;
import com.elrorio.inet.transfer.session.message.Message2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EmptyCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    return new EmptyMessage();
  }

  public void write(Message2 message, OutputStream out) throws IOException {
  }

}
