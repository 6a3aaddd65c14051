package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.IntMessage2;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntMessageCodec2 extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new IntMessage2(value);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    IntMessage2 typed = (IntMessage2) message;
    IntIo.writeInt(typed.value, out);
  }

}
