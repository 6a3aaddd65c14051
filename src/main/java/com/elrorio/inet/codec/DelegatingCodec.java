package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.SessionRecord;
import com.elrorio.inet.transfer.session.message.DelegateMessage;
import com.elrorio.inet.transfer.session.message.Message2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DelegatingCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    SessionRecord record = codec.read(in);
    return new DelegateMessage(record);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    DelegateMessage typed = (DelegateMessage) message;
    codec.write(typed.record, out);
  }

  private final SessionRecordCodec codec = new SessionRecordCodec();

}
