/*
 * Encodes a UniqueNameMessage as its name alone: a single StringCodec string with CHARSET, and the
 * body carries nothing else.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UniqueNameMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String name = StringCodec.readString(CHARSET, in);
    return new UniqueNameMessage(name);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    UniqueNameMessage typed = (UniqueNameMessage) message;
    StringCodec.writeString(typed.name, CHARSET, out);
  }

  /**
   * Set in the static block when the class initializes; read and write must use the same charset
   * name for a name to survive the round trip.
   */
  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
