/*
 * Immutable user name and password pair that the login request carries to the server.
 */
package com.elrorio.inet.client.protocol;

public class Credentials {

	public final String user;
	public final String password;

	public Credentials(String user, String password) {
		this.user = user;
		this.password = password;
	}
}
