/*
 * Streams the input through SHA-256 in 8 KiB chunks and closes it even on failure, then returns
 * the 32-byte hash.
 */
package com.elrorio.inet.client.protocol;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The checksum that client and server compare for a file: SHA-256 over its content.
 */
public class FileDigest {

	public static byte[] compute(InputStream in) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try (InputStream source = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = source.read(buffer)) != -1; )
				digest.update(buffer, 0, n);
		}
		return digest.digest();
	}
}
