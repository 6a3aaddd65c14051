package com.elrorio.inet.transfer.core.channel.stream.message;

public interface ControlHandler {
    void handleSignal(AckMessage msg);

    void handleIdle(IndexMessage msg);
}
