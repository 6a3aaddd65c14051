/*
 * IOException subtype for protection failures, carrying either a message or the underlying cause.
 */
package com.elrorio.inet.client.protocol;

import java.io.IOException;

public class ProtectionException extends IOException {

	public ProtectionException(String message) {
		super(message);
	}

	public ProtectionException(Throwable cause) {
		super(cause);
	}
}
