/*
 * Callbacks for the receiver's replies; SegmentCompleteMessage, MissingChunksMessage and
 * ReceiverDoneMessage cast their handler to this type.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * The sending side's answers from the receiver.
 */
public interface ReplyHandler {
    void handleComplete(SegmentCompleteMessage msg);

    void handleMissing(MissingChunksMessage msg);

    void handleEcho(EchoMessage msg);

    void handleHello(HelloMessage msg);

    void handleEnd(ReceiverDoneMessage msg);
}
