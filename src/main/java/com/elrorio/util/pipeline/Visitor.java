package com.elrorio.util.pipeline;

/**
 * Marker of the parties a {@link Step} is dispatched to: states and the visitors they implement.
 */
public interface Visitor {
}
