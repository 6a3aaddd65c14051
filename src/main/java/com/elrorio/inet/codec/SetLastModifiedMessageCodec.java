/*
 * Encodes a SetLastModifiedMessage as a path string followed by the time as a long, and reads them
 * back in the same order.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.SetLastModifiedMessage;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetLastModifiedMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String path = StringCodec.readString(CHARSET, in);
    // The long follows the string directly, so the whole path must be consumed before it. The time
    // passes through unchanged, with no unit conversion in this codec.
    long time = LongIo.readLong(in);
    return new SetLastModifiedMessage(path, time);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    SetLastModifiedMessage typed = (SetLastModifiedMessage) message;
    StringCodec.writeString(typed.path, CHARSET, out);
    LongIo.writeLong(typed.time, out);
  }

  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
