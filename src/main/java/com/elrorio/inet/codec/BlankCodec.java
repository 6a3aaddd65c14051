package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.BlankMessage;
import com.elrorio.inet.protocol.session.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BlankCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    return new BlankMessage();
  }

  public void write(Message message, OutputStream out) throws IOException {
  }

}
