package com.elrorio.util.j.ssl;

import com.elrorio.util.ArrayFormatter;
import com.elrorio.util.Preconditions;

import javax.net.ssl.SSLEngine;

/**
 * Server side configurator for a SSLEngine.
 * <p/>
 */


public class SslEngineSettings {

	public final boolean needClientAuth;
	public final boolean wantClientAuth;
	public final String[] cipherSuites;
	public final String[] protocols;
	private static final String[] labels = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * @param needClientAuth The need client auth flag
	 * @param wantClientAuth The want client auth flag
	 * @param cipherSuites The set of cipher suites to configure the engine with
	 * @param protocols The set of protocols to configure the engine with
	 */
	public SslEngineSettings(boolean needClientAuth, boolean wantClientAuth, String[] cipherSuites, String[] protocols) {
		this.needClientAuth = needClientAuth;
		this.wantClientAuth = wantClientAuth;
		this.cipherSuites = cipherSuites;
		Preconditions.checkNotNull(protocols);
		this.protocols = protocols;
	}

	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Configures the engine for server mode with these settings.
	 * @param engine the SSLEngine being built.
	 */
	public void configureEngine(SSLEngine engine) {
		engine.setUseClientMode(false);
		engine.setNeedClientAuth(this.needClientAuth);
		engine.setWantClientAuth(this.wantClientAuth);

		if (this.cipherSuites != null && this.cipherSuites.length > 0) {
			engine.setEnabledCipherSuites(this.cipherSuites);
		}
		engine.setEnabledProtocols(this.protocols);
	}

	@Override
	public String toString() {
		return labels[3] + this.needClientAuth + labels[0] + this.wantClientAuth
				+ labels[2] + ArrayFormatter.format(this.cipherSuites)
				+ labels[1] + ArrayFormatter.format(this.protocols)
				+ '}';
	}
	
}
