package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.IntMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new IntMessage(value);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    IntMessage typed = (IntMessage) message;
    IntIo.writeInt(typed.value, out);
  }

}
