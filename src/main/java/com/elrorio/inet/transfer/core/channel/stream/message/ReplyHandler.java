package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * The sending side's answers from the receiver.
 */
public interface ReplyHandler {
    void handleComplete(ThreeIntMessage msg);

    void handleMissing(IntArrayMessage msg);

    void handleEcho(NackMessage msg);

    void handleHello(ResultMessage msg);

    void handleEnd(CountMessage msg);
}
