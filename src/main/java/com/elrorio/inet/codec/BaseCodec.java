package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.resource.StreamCodec;

public abstract class BaseCodec implements StreamCodec<Message2> {
    protected static final String label = "".intern();
    public static boolean debugEnabled;
}
