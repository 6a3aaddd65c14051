/*
 * The callback interface for Fxp: for each file it is told when the copy starts, and then either
 * that it ended or that it failed.
 */
package com.elrorio.inet.ftp;

import java.util.EventListener;

/**
 * Receives the events an {@link Fxp} fires for each file it copies.
 */
public interface FxpListener extends EventListener {

    void fxpStart(FxpStartEvent event);

    void fxpEnd(FxpEndEvent event);

    void fxpFailed(FxpFailedEvent event);
}
