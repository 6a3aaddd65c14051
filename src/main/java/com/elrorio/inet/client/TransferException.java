/*
 * Carries a Failure value, required non-null, as an IOException. Its string form places the
 * failure between two fixed text pieces, ahead of the standard exception text.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.transfer.session.Failure;
import com.elrorio.util.Validation;

import java.io.IOException;

public class TransferException extends IOException {

	public final Failure failure;

	public TransferException(Failure failure) {
		Validation.notNull(failure);
		this.failure = failure;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(messages[1]);
		sb.append(this.failure);
		sb.append(messages[0]);
		sb.append(super.toString());
		return sb.toString();
	}

	private static final String[] messages = new String[] { "".intern(), "".intern() };

}
