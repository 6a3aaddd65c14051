package com.elrorio.util.net;

/** A message together with the connection it came from. */
public class Envelope<M> {

    public final M message;
    public final Connection source;

    public Envelope(M message, Connection source) {
        this.message = message;
        this.source = source;
    }
}
