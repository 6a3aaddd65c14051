/*
 * Holds a sender's query about one segment's missing chunks, with the segment size and a request
 * id, and dispatches itself to a RequestHandler.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the sender asks which chunks of a segment are still missing.
 */
public class MissingRequestMessage extends DataMessage {
    public final int segmentIndex;
    public final int segmentSize;
    public final int requestId;

    public MissingRequestMessage(int id, int segmentIndex, int segmentSize, int requestId) {
        super(id);
        this.segmentIndex = segmentIndex;
        this.segmentSize = segmentSize;
        this.requestId = requestId;
    }

    /**
     * Throws ClassCastException for a handler that does not implement RequestHandler.
     */
    public void accept(MessageHandler handler) {
        ((RequestHandler) handler).handleRequest(this);
    }
}
