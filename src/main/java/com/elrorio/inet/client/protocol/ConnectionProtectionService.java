/*
 * Implementations change the transport under a connection object in place and report failures as
 * ProtectionException.
 */
package com.elrorio.inet.client.protocol;

/**
 * Switches the control connection of a session to a protected (TLS) stream and back.
 */
public interface ConnectionProtectionService<C> {

	public void protect(C connection) throws ProtectionException;

	public void unprotect(C connection) throws ProtectionException;
}
