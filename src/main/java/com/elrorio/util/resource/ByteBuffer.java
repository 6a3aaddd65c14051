package com.elrorio.util.resource;

import java.io.ByteArrayOutputStream;

/** A growing in-memory byte sink. */
public class ByteBuffer extends ByteArrayOutputStream {

    public ByteBuffer(int size) {
        super(size);
    }
}
