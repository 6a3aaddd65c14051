package com.elrorio.ftcl;

/**
 * <code>Shell</code> interface
 *
 * 1) build command shell (consists of sequence of Commands) 2) execute command
 * shell
 */
public interface Shell {

	/**
	 * Get prompt string.
	 */
	public String getPrompt();

	/**
	 * Get command by name
	 */
	public Command findCommand(String commandName);

	/**
	 * Get all supported commands.
	 */
	public Command[] getCommands();

	/**
	 * Execute command.
	 */
	public void execute(String command);
}
