/*
 * Builds an SSLContext on demand from a key store, password and context provider, each key store
 * and context provider fetched through its Provider on every createContext call. Every argument
 * except trustAll must be non-null when the factory is constructed.
 */
package com.elrorio.util.j.ssl;

import com.elrorio.util.Preconditions;
import com.elrorio.util.resource.Provider;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;

public class KeyStoreSslContextFactory implements SslContextFactory {

	private final String protocol;
	private final Provider<KeyStore> keyStoreProvider;
	private final String password;
	private final Provider<SslContextProvider> contextProvider;
	private final boolean trustAll;
	
	public KeyStoreSslContextFactory(String protocol, Provider<KeyStore> keyStoreProvider, String password, Provider<SslContextProvider> contextProvider, boolean trustAll) {
		Preconditions.checkNotNull(protocol);
		this.protocol = protocol;
		Preconditions.checkNotNull(keyStoreProvider);
		this.keyStoreProvider = keyStoreProvider;
		Preconditions.checkNotNull(password);
		this.password = password;
		Preconditions.checkNotNull(contextProvider);
		this.contextProvider = contextProvider;
		this.trustAll = trustAll;
	}
	
	@Override
	public SSLContext createContext() throws SslContextException {
		try {
			return SslContexts.createContext(this.protocol, this.keyStoreProvider.get(), this.password, this.contextProvider.get(), this.trustAll);
		} catch (Exception e) {
			throw new SslContextException(e);
		}
	}
	
}
