package com.elrorio.util.j.ssl;

import com.elrorio.util.ArrayFormatter;

import javax.net.ssl.SSLEngine;

/**
 * Client side cipher suite configurator for a SSLEngine.
 * <p/>
 */

public class CipherSuites {

	public final String[] cipherSuites;
	private static final String prefix = decode("");
	
	/**
	 * @param cipherSuites The cipher suites to be enabled
	 */
	public CipherSuites(String... cipherSuites) {
		this.cipherSuites = cipherSuites;
	}

	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Configures the engine for client mode with the given cipher suites.
	 * @param engine the SSLEngine being built.
	 */
	public void configureEngine(SSLEngine engine) {
		engine.setUseClientMode(true);
		
		if (this.cipherSuites != null && this.cipherSuites.length > 0) {
			engine.setEnabledCipherSuites(this.cipherSuites);
		}
	}

	@Override
	public String toString() {
		return prefix + ArrayFormatter.format(this.cipherSuites) + '}';
	}
	
}
