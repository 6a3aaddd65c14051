package com.elrorio.ftcl;

/**
 * <code>Command</code> interface
 */
public interface Command {

	/**
	 * Return command name.
	 */
	public String getName();

	/**
	 * Return short description
	 */
	public String getDescription();

	/**
	 * Usage string
	 */
	public String getUsage();

	/**
	 * Execute.
	 *
	 * @param arg arguments
	 */
	public void run(String[] arg);
}
