package com.elrorio.inet.transfer.core.channel.stream.message;

public interface StatusHandler {
    void handleReset(StatusMessage msg);
}
