/*
 * Abstract base for control-message stream codecs, sharing one constant label and a global,
 * mutable debug flag.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.resource.StreamCodec;

public abstract class BaseCodec implements StreamCodec<ControlMessage> {
    protected static final String label = "".intern();
    public static boolean debugEnabled;
}
