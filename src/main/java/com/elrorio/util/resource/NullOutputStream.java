/*
 * Output stream that discards every byte written to it; flush and close keep OutputStream's
 * default no-op behaviour.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream {

    @Override
    public void write(int b) throws IOException {
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {}

}
