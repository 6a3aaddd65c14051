/*
 * Holds a mode and padding pair and joins them with an algorithm into a JCA transformation string.
 */
package com.elrorio.inet.client.protocol;

/**
 * The cipher mode and padding that data protection uses with the negotiated algorithm.
 */
public class CipherMode {

	private final String mode;
	private final String padding;

	public CipherMode(String mode, String padding) {
		this.mode = mode;
		this.padding = padding;
	}

	public String transformation(String algorithm) {
		// For example, AES with CTR and NoPadding gives "AES/CTR/NoPadding".
		return algorithm + "/" + mode + "/" + padding;
	}
}
