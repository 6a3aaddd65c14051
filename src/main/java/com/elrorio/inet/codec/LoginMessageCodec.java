/*
 * Encodes a LoginMessage as two StringCodec strings, the user followed by the password, both using
 * CHARSET.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.LoginMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoginMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String user = StringCodec.readString(CHARSET, in);
    // The second string read is the password. Swapping these two reads, or the two writes below,
    // would swap user and password on the other side.
    String password = StringCodec.readString(CHARSET, in);
    return new LoginMessage(user, password);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    LoginMessage typed = (LoginMessage) message;
    StringCodec.writeString(typed.user, CHARSET, out);
    StringCodec.writeString(typed.password, CHARSET, out);
  }

  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
