/*
 * Factory for a Connection of type C, reporting failure through SessionException.
 */
package com.elrorio.util.net;

public interface Loader<C extends Connection> { 
	C load() throws SessionException;
}
