package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.IntPairMessage;
import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntPairCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    int first = IntIo.readInt(in);
    int second;
    int available = in.available();
    if (debugEnabled) {
      second = available;
    } else {
      // the second value is optional; fall back to the default when nothing follows
      second = available > 0 ? IntIo.readInt(in) : defaultAvailable;
    }
    return new IntPairMessage(first, second);
  }

  public void write(Message message, OutputStream out) throws IOException {
    IntPairMessage typed = (IntPairMessage) message;
    IntIo.writeInt(typed.first, out);
    IntIo.writeInt(typed.second, out);
  }

  private static final int defaultAvailable = 10;

}
