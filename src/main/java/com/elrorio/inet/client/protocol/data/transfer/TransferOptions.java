package com.elrorio.inet.client.protocol.data.transfer;

import com.elrorio.util.Flag;

/**
 * How the sending side of a transfer paces itself: its bit rate, and whether it lowers the rate while
 * round trips spike.
 */
public class TransferOptions {

	public final Flag rate;
	public final boolean congestionControl;

	public TransferOptions(Flag rate, boolean congestionControl) {
		this.rate = rate;
		this.congestionControl = congestionControl;
	}
}
