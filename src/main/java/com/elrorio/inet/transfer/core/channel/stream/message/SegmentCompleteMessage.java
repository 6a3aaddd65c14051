/*
 * Names a segment and the request id it answers, and dispatches itself to
 * ReplyHandler.handleComplete.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the receiver holds a segment whole (or has written it).
 */
public class SegmentCompleteMessage extends DataMessage {
    public final int segmentIndex;
    public final int requestId;

    public SegmentCompleteMessage(int id, int segmentIndex, int requestId) {
        super(id);
        this.segmentIndex = segmentIndex;
        this.requestId = requestId;
    }

    /**
     * A handler that is not a ReplyHandler makes the cast throw ClassCastException.
     */
    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleComplete(this);
    }
}
