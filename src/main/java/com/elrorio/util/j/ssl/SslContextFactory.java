/*
 * Abstraction for anything that produces an SSLContext on request.
 */
package com.elrorio.util.j.ssl;

import javax.net.ssl.SSLContext;

public interface SslContextFactory {

	SSLContext createContext() throws SslContextException;
	
}
