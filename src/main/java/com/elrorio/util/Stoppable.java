package com.elrorio.util;

/**
 * Something that can be told to stop.
 */
public interface Stoppable
{
	public void stop ();
}
