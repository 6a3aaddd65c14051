package com.elrorio.inet.client;

import com.elrorio.inet.transfer.session.Failure;
import com.elrorio.util.Validation;

import java.io.IOException;

public class TransferException extends IOException {

	public final Failure state;

	public TransferException(Failure state) {
		Validation.notNull(state);
		this.state = state;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(messages[1]);
		sb.append(this.state);
		sb.append(messages[0]);
		sb.append(super.toString());
		return sb.toString();
	}

	private static final String[] messages = new String[] { "".intern(), "".intern() };

}
