package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.IntMessage2;
import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntMessageCodec2 extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new IntMessage2(value);
  }

  public void write(Message message, OutputStream out) throws IOException {
    IntMessage2 typed = (IntMessage2) message;
    IntIo.writeInt(typed.value, out);
  }

}
