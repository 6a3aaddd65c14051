package com.elrorio.util.net;

/**
 * Describes the basic operations of a channel exchanging messages of type [M].
 */
public interface MessageChannel<M>
{

    /**
     * Reads a message from the byte transport and wraps it in an envelope.
     *
     * @param transport the byte transport to read from
     * @return the message envelope
     */
    Envelope<M> receive(ByteTransport transport) throws CodecException;

    /**
     * Responds to a specific envelope.
     *
     * @param message the message to send back to the source
     * @param ref the original envelope being referenced
     */
    void respond(M message, Envelope<M> ref);

    /**
     * Registers the envelope.
     *
     * @param env the envelope to store
     */
    void register(Envelope<M> env);

    /**
     * Unregisters the envelope.
     *
     * @see #register
     * @param env the envelope
     */
    void unregister(Envelope<M> env);

    /**
     * Connects to a specific target.
     *
     * @param target the address of the target
     */
    void connect(NetAddress target);

    /**
     * Clears the channel.
     */
    void clear();
}
