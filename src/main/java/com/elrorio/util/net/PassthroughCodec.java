/*
 * Returns the Connection unchanged from both decode and encode, with an unchecked cast to the type
 * the caller expects. A mismatched type therefore fails with ClassCastException only where the
 * result is used.
 */
package com.elrorio.util.net;

public class PassthroughCodec implements Codec {

    public <C> C decode(Connection transport) throws ChannelException {
        return (C) transport;
    }

    public <C> C encode(Connection transport) throws ChannelException {
        return (C) transport;
    }

}
