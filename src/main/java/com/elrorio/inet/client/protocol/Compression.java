/*
 * Each call wraps a new deflate or inflate stream, so no compression state is shared between
 * transfers or directions.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.util.resource.InflaterOutputStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterInputStream;

/**
 * Deflate compression of a data transfer: the sending side reads deflated bytes from its source,
 * the receiving side inflates what it writes to its sink.
 */
public class Compression {

	public InputStream wrap(InputStream in) {
		return new DeflaterInputStream(in);
	}

	public OutputStream wrap(OutputStream out) {
		return new InflaterOutputStream(out);
	}
}
