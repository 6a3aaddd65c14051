/*
 * One implementation passes bytes through and one encrypts them; the sender wraps its source with
 * wrapInput and the receiver wraps its sink with wrapOutput.
 */
package com.elrorio.inet.client.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Protects the bytes of a data transfer: wraps what is sent and what is received.
 */
public interface StreamFilter {

	public InputStream wrapInput(InputStream in) throws IOException;

	public OutputStream wrapOutput(OutputStream out) throws IOException;
}
