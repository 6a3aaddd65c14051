/*
 * Encodes a ListRequestMessage as its path alone: write emits it as one StringCodec string with
 * CHARSET, and read turns the next such string back into a request.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ListRequestMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ListRequestMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String path = StringCodec.readString(CHARSET, in);
    return new ListRequestMessage(path);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    ListRequestMessage typed = (ListRequestMessage) message;
    StringCodec.writeString(typed.path, CHARSET, out);
  }

  /**
   * Set once in the static block below when the class initializes, so both directions always use
   * the same charset name.
   */
  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
