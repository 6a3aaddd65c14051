/*
 * Immutable pair of rate and congestion-control flag that Transport hands to each SegmentSender,
 * where the rate becomes bits per second.
 */
package com.elrorio.inet.client.protocol.data.transfer;

import com.elrorio.util.Quantity;

/**
 * How the sending side of a transfer paces itself: its bit rate, and whether it lowers the rate while
 * round trips spike.
 */
public class TransferOptions {

	public final Quantity rate;
	public final boolean congestionControl;

	public TransferOptions(Quantity rate, boolean congestionControl) {
		this.rate = rate;
		this.congestionControl = congestionControl;
	}
}
