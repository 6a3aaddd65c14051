/*
 * One chunk of file data for transfer id, placed by segment index and its position in the segment;
 * the byte array is held as given. accept casts the handler to DataHandler, so any other handler
 * throws ClassCastException.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: one chunk of a segment: its number within the segment is {@code offset}, the segment has {@code segmentSize} chunks.
 */
public class ChunkMessage extends DataMessage {
    public final int segmentIndex;
    public final int segmentSize;
    public final int offset;
    public final byte[] data;

    public ChunkMessage(int id, int segmentIndex, int segmentSize, int offset, byte[] data) {
        super(id);
        this.segmentIndex = segmentIndex;
        this.segmentSize = segmentSize;
        this.offset = offset;
        this.data = data;
    }

    public void accept(MessageHandler handler) {
        ((DataHandler) handler).handleData(this);
    }
}
