package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.IntMessage;
import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new IntMessage(value);
  }

  public void write(Message message, OutputStream out) throws IOException {
    IntMessage typed = (IntMessage) message;
    IntIo.writeInt(typed.value, out);
  }

}
