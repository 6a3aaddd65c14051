package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.RequestMessage;
import com.elrorio.inet.transfer.session.message.Message2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BlankCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    return new RequestMessage();
  }

  public void write(Message2 message, OutputStream out) throws IOException {
  }

}
