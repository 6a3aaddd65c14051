package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.ResponseMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NoPayloadCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    return new ResponseMessage();
  }

  public void write(Message2 message, OutputStream out) throws IOException {
  }

}
