package com.elrorio.util.j.ssl;

/**
 * A SslContextException is thrown by SslContextFactory implementations when
 * a problem creating an SSLContext is encountered.
 */
public class SslContextException extends Exception {

	/**
	 * The default constructor for SslContextException.
	 */
	public SslContextException() {
	}

	/**
	 * @param message A short description of the exception
	 */
	public SslContextException(String message) {
		super(message);
	}

	/**
	 * @param message A short description of the exception
	 * @param cause the actual cause of the exception
	 */
	public SslContextException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause the actual cause of the exception
	 */
	public SslContextException(Throwable cause) {
		super(cause);
	}
}
