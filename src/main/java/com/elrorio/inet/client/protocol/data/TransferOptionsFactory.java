/*
 * Builds transfer options at a given rate, with congestion control either off or on; both methods
 * pass the rate through unchanged.
 */
package com.elrorio.inet.client.protocol.data;

import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.util.Quantity;

public class TransferOptionsFactory {

	/** Options for sending at a fixed rate. */
	public TransferOptions create(Quantity rate) {
		return new TransferOptions(rate, false);
	}

	/** Options for sending with congestion control, at most at the given rate. */
	public TransferOptions createCongestionControlled(Quantity rate) {
		return new TransferOptions(rate, true);
	}
}
