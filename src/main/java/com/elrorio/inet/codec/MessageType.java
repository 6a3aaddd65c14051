/*
 * Immutable entry binding a wire type id to a message class and the codec for that class's body;
 * MessageCodec indexes these entries by id and by class.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.resource.StreamCodec;

public class MessageType {
    private static final String[] labels = {
            "".intern(),
            "".intern(),
            "".intern()
    };

    public final int typeId;
    public final Class messageClass;
    public final StreamCodec<ControlMessage> codec;

    public static MessageType of(int typeId, Class messageClass, StreamCodec<ControlMessage> codec) {
        return new MessageType(typeId, messageClass, codec);
    }

    public MessageType(int typeId, Class messageClass, StreamCodec<ControlMessage> codec) {
        this.typeId = typeId;
        this.messageClass = messageClass;
        this.codec = codec;
    }

    @Override
    public String toString() {
        // Joins the fields with the labels entries in the order 0, 2, 1, ending with a closing
        // brace.
        return labels[0] + typeId + labels[2] + messageClass + labels[1] + codec + '}';
    }
}
