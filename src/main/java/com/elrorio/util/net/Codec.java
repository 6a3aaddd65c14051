/*
 * Converts a Connection to a result type that the caller's context infers, in either direction.
 */
package com.elrorio.util.net;

public interface Codec {

    <C> C decode(Connection transport) throws ChannelException;

    <C> C encode(Connection transport) throws ChannelException;

}
