package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.VoidMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoidCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    return new VoidMessage();
  }

  public void write(Message2 message, OutputStream out) throws IOException {
  }

}
