/*
 * Encrypts the bytes a sender reads and decrypts the bytes a receiver writes, with one symmetric
 * key for the whole session. wrapInput puts a random IV, one cipher block long, in front of the
 * encrypted stream. The receiving DecryptingOutputStream collects that many leading bytes as its
 * IV before it can initialise its cipher and pass plaintext to the sink. Each wrapped stream gets
 * its own Cipher instance, so transfers share only the key.
 */
package com.elrorio.inet.client.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a data transfer with the session's data key. Each transfer starts with a fresh random IV
 * that the sending side puts before the cipher text.
 */
public class CipherStreamFilter implements StreamFilter {

	/**
	 * One generator is shared by every filter and transfer for IV generation.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String transformation;
	private final SecretKeySpec key;

	public CipherStreamFilter(String transformation, String algorithm, byte[] key) {
		this.transformation = transformation;
		this.key = new SecretKeySpec(key, algorithm);
	}

	public InputStream wrapInput(InputStream in) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			// The IV is as long as one cipher block (16 bytes for AES), and the receiving side
			// sizes its IV buffer the same way.
			byte[] iv = new byte[cipher.getBlockSize()];
			RANDOM.nextBytes(iv);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			// The IV goes out first in the clear, then the ciphertext, so the peer has the IV
			// before it has to decrypt anything.
			return new SequenceInputStream(new ByteArrayInputStream(iv), new CipherInputStream(in, cipher));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public OutputStream wrapOutput(OutputStream out) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			// Cipher init is deferred, because the IV is not known until the first block-size
			// bytes of the stream arrive.
			return new DecryptingOutputStream(out, cipher, new byte[cipher.getBlockSize()]);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private class DecryptingOutputStream extends OutputStream {

		private final OutputStream out;
		private final Cipher cipher;
		private final byte[] iv;
		/**
		 * Counts the IV bytes gathered so far; plaintext output starts once it reaches iv.length.
		 */
		private int ivLength;
		private OutputStream plain;

		DecryptingOutputStream(OutputStream out, Cipher cipher, byte[] iv) {
			this.out = out;
			this.cipher = cipher;
			this.iv = iv;
		}

		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			start();
			// Moves bytes into the IV one at a time and calls start after each, so the rest of the
			// same array goes to the cipher as soon as the IV is complete. With a 16-byte IV and a
			// 20-byte first write, 16 bytes fill the IV and 4 are decrypted.
			while (plain == null && len > 0) {
				iv[ivLength++] = b[off++];
				len--;
				start();
			}
			if (len > 0)
				plain.write(b, off, len);
		}

		public void flush() throws IOException {
			if (plain != null)
				plain.flush();
		}

		public void close() throws IOException {
			// If the IV never filled, no cipher stream exists and the sink is closed directly;
			// otherwise closing the cipher stream finishes decryption and closes the sink.
			start();
			if (plain != null)
				plain.close();
			else
				out.close();
		}

		private void start() throws IOException {
			// Returns early until the IV is complete and does nothing once plain exists, so it may
			// be called on every write.
			if (plain != null || ivLength < iv.length)
				return;
			try {
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
			plain = new CipherOutputStream(out, cipher);
		}
	}
}
