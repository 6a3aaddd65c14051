/*
 * Runs the interactive shell for a transfer built by SftpArgumentParser. main prompts only for a
 * host or password that the arguments did not supply, creates the transfer, and the constructor
 * connects it before registering handlers that all share that one FileTransfer. Each trimmed,
 * non-blank console line then goes to execute until input ends. The handler set leaves out the
 * passive-mode, quote and block-size commands that FtpShell adds. Exit status is 0 at end of input
 * and 1 after an exception has been printed.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.ftcl.command.AppendCommand;
import com.elrorio.ftcl.command.CdCommand;
import com.elrorio.ftcl.command.CdUpCommand;
import com.elrorio.ftcl.command.DebugCommand;
import com.elrorio.ftcl.command.DeleteCommand;
import com.elrorio.ftcl.command.EncodingCommand;
import com.elrorio.ftcl.command.GetCommand;
import com.elrorio.ftcl.command.GetDirCommand;
import com.elrorio.ftcl.command.LcdCommand;
import com.elrorio.ftcl.command.LlsCommand;
import com.elrorio.ftcl.command.LmkdirCommand;
import com.elrorio.ftcl.command.LpwdCommand;
import com.elrorio.ftcl.command.LsCommand;
import com.elrorio.ftcl.command.MdeleteCommand;
import com.elrorio.ftcl.command.MgetCommand;
import com.elrorio.ftcl.command.MkdirCommand;
import com.elrorio.ftcl.command.MkdirsCommand;
import com.elrorio.ftcl.command.ModTimeCommand;
import com.elrorio.ftcl.command.MputCommand;
import com.elrorio.ftcl.command.NlistCommand;
import com.elrorio.ftcl.command.PutCommand;
import com.elrorio.ftcl.command.PutDirCommand;
import com.elrorio.ftcl.command.PutUniqueCommand;
import com.elrorio.ftcl.command.PwdCommand;
import com.elrorio.ftcl.command.RenameCommand;
import com.elrorio.ftcl.command.RmTreeCommand;
import com.elrorio.ftcl.command.RmdirCommand;
import com.elrorio.ftcl.command.SizeCommand;
import com.elrorio.ftcl.command.TimeoutCommand;
import com.elrorio.ftcl.command.TypeCommand;
import com.elrorio.util.prompt.Console;

public class SftpShell extends ShellBase {

	/**
	 * Prompt returned by getPrompt; main reads it once and shows it before every input line.
	 */
	private static final String PROMPT =
			"".intern();

	/**
	 * @see Shell#getPrompt()
	 */
	public String getPrompt() {
		return PROMPT;
	}

	// ---------- static part ----------
	private static final String[] strings = {
			"".intern(),
			"".intern(),
			"".intern() };

	public static void main(String arg[]) throws Exception {

		try {
			Console console = Console.getInstance();

			// create bean
			SftpArgumentParser param = new SftpArgumentParser(arg);

			// check host and password
			if (param.getHost() == null) {
				// Host comes from the console only when the arguments lack one; strings[2] is the
				// prompt here, while FtpShell uses a different index for its host prompt.
				String host = console.prompt(strings[2]);
				param.setHost(host);
			}
			if (param.getPassword() == null) {
				// Masked input for the password, which is written back to the parser so that
				// createTransfer uses it.
				String pwd = console.promptMasked(strings[0]);
				param.setPassword(pwd);
			}

			// command shell
			Shell shell = new SftpShell(param.createTransfer());
			// Read a single time, because the prompt stays the same for the whole session.
			String prompt = shell.getPrompt();

			String command;
			// Loop ends when prompt returns null at end of input; trimming first means a line of
			// only spaces has length 0 and is skipped instead of being executed.
			while ((command = console.prompt(prompt)) != null) {
				command = command.trim(); // trim it
				if (command.length() <= 0) {
					continue;
				}
				shell.execute(command);
			}
			// Only normal end of input gets here; an exception jumps past it to the status-1 exit.
			System.exit(0);
		}
		catch (ShellException e) {
			// A ShellException prints its message alone; any other exception, such as a failed
			// connect in the constructor, is printed after strings[1].
			System.out.print(e.getMessage());
		}
		catch (Exception e) {
			System.out.print(strings[1] + e.getMessage());
		}
		System.exit(1);
	}

	/**
	 * Connects the transfer and registers the command handlers.
	 */
	public SftpShell(FileTransfer fileTransfer) throws FileTransferException {
		// init transfer
		fileTransfer.connect();

		// register commands
		register(new LsCommand(fileTransfer));
		// The constructor connects the transfer first, so a connect failure leaves no handler
		// registered and propagates to main. After Ls, the remaining handlers are added in order,
		// each wrapping the same transfer instance.
		register(new NlistCommand(fileTransfer));
		register(new CdCommand(fileTransfer));
		register(new CdUpCommand(fileTransfer));
		register(new PwdCommand(fileTransfer));
		register(new MkdirCommand(fileTransfer));
		register(new RmTreeCommand(fileTransfer));
		register(new MkdirsCommand(fileTransfer));
		register(new RmdirCommand(fileTransfer));
		register(new DeleteCommand(fileTransfer));
		register(new MdeleteCommand(fileTransfer));
		register(new RenameCommand(fileTransfer));
		register(new GetCommand(fileTransfer));
		register(new MgetCommand(fileTransfer));
		register(new GetDirCommand(fileTransfer));
		register(new PutCommand(fileTransfer));
		register(new AppendCommand(fileTransfer));
		register(new MputCommand(fileTransfer));
		register(new PutDirCommand(fileTransfer));
		register(new SizeCommand(fileTransfer));
		register(new ModTimeCommand(fileTransfer));
		register(new LcdCommand(fileTransfer));
		register(new LpwdCommand(fileTransfer));
		register(new LlsCommand(fileTransfer));
		register(new LmkdirCommand(fileTransfer));
		register(new TypeCommand(fileTransfer));
		register(new DebugCommand(fileTransfer));
		register(new TimeoutCommand(fileTransfer));
		register(new EncodingCommand(fileTransfer));
		register(new PutUniqueCommand(fileTransfer));
	}
}
