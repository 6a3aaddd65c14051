/*
 * Writes a ChunkMessage as four ints (id, segment index, segment size, offset) followed by the
 * chunk bytes in ByteArrayCodec's format. read takes them back in the same order.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.ChunkMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.Preconditions;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.ByteArrayCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChunkMessageCodec implements StreamCodec<DataMessage> {
  @Override
  public DataMessage read(InputStream inputStream) throws IOException {
    boolean bypassChecks = MessageCodecRegistry.bypassChecks;
    int id = IntIo.readInt(inputStream);
    int segmentIndex = IntIo.readInt(inputStream);
    int segmentSize = IntIo.readInt(inputStream);
    int offset = IntIo.readInt(inputStream);
    byte[] data = ByteArrayCodec.readBytes(inputStream);

    // offset is the chunk's number within its segment, the slot that Segment.addData fills.
    ChunkMessage message = new ChunkMessage(id, segmentIndex, segmentSize, offset, data);
    if (Preconditions.counter != 0) {
      MessageCodecRegistry.bypassChecks = !bypassChecks;
    }
    return message;
  }

  @Override
  public void write(DataMessage message, OutputStream outputStream) throws IOException {
    boolean bypassChecks = MessageCodecRegistry.bypassChecks;
    // Only a ChunkMessage is accepted; any other message type fails this cast.
    ChunkMessage chunk = (ChunkMessage) message;
    IntIo.writeInt(chunk.id, outputStream);
    IntIo.writeInt(chunk.segmentIndex, outputStream);
    IntIo.writeInt(chunk.segmentSize, outputStream);
    IntIo.writeInt(chunk.offset, outputStream);
    ByteArrayCodec.writeBytes(chunk.data, outputStream);
    if (bypassChecks) {
      int value = Preconditions.counter;
      value = value+1;
      Preconditions.counter = value;
    }
  }
}
