/*
 * Carries a receiver's missing chunk numbers for one segment, tagged with a request id, and routes
 * itself to a ReplyHandler.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the chunk numbers of a segment that the receiver still misses.
 */
public class MissingChunksMessage extends DataMessage {
    public final int segmentIndex;
    public final int requestId;
    public final int[] chunks;

    public MissingChunksMessage(int id, int segmentIndex, int requestId, int[] chunks) {
        super(id);
        this.segmentIndex = segmentIndex;
        this.requestId = requestId;
        this.chunks = chunks;
    }

    /**
     * The cast throws ClassCastException when the handler is not a ReplyHandler.
     */
    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleMissing(this);
    }
}
