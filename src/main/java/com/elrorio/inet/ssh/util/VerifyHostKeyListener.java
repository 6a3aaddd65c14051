/*
 * Callback that receives a VerifyHostKeyEvent and can record its decision on it through setVerify.
 */
package com.elrorio.inet.ssh.util;

public interface VerifyHostKeyListener {
	public void verifyHostKey(VerifyHostKeyEvent event);
}
