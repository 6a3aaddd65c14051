/*
 * Fallback decision that leaves compression off for every file, whatever its name or length.
 */
package com.elrorio.inet.client;

/**
 * Never compresses: the choice made when no compression decision is configured.
 */
public class DefaultCompressionDecisionService implements CompressionDecisionService {

	public boolean useCompression(String fileName, long length) {
		return false;
	}
}
