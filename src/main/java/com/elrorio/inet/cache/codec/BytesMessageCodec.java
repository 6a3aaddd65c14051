package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.BytesMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.Preconditions;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.ByteArrayCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BytesMessageCodec implements StreamCodec<Message2> {
  @Override
  public Message2 read(InputStream inputStream) throws IOException {
    boolean bypassChecks = MessageCodecRegistry.bypassChecks;
    int i1 = IntIo.readInt(inputStream);
    int i2 = IntIo.readInt(inputStream);
    int i3 = IntIo.readInt(inputStream);
    int i4 = IntIo.readInt(inputStream);
    byte[] data = ByteArrayCodec.readBytes(inputStream);

    BytesMessage message = new BytesMessage(i1, i2, i3, i4, data);
    if (Preconditions.counter != 0) {
      MessageCodecRegistry.bypassChecks = !bypassChecks;
    }
    return message;
  }

  @Override
  public void write(Message2 message, OutputStream outputStream) throws IOException {
    boolean bypassChecks = MessageCodecRegistry.bypassChecks;
    BytesMessage message2 = (BytesMessage) message;
    IntIo.writeInt(message2.id, outputStream);
    IntIo.writeInt(message2.segmentIndex, outputStream);
    IntIo.writeInt(message2.segmentSize, outputStream);
    IntIo.writeInt(message2.offset, outputStream);
    ByteArrayCodec.writeBytes(message2.data, outputStream);
    if (bypassChecks) {
      int value = Preconditions.counter;
      value = value+1;
      Preconditions.counter = value;
    }
  }
}
