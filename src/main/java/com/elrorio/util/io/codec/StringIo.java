package com.elrorio.util.io.codec;

import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Length-prefixed strings in the named charset; see {@link StringCodec}. */
public final class StringIo {

    private StringIo() {
    }

    public static String readString(String charsetName, InputStream in) throws IOException {
        return StringCodec.readString(charsetName, in);
    }

    public static void writeString(String value, String charsetName, OutputStream out) throws IOException {
        StringCodec.writeString(value, charsetName, out);
    }
}
