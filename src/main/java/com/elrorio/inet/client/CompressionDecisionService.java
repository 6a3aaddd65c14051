/*
 * Decides for each file, from its name and byte length, whether its transfer should be compressed.
 */
package com.elrorio.inet.client;

public interface CompressionDecisionService {

	public boolean useCompression(String fileName, long length);
}
