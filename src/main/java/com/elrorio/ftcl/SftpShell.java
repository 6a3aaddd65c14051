package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.ftcl.command.TransferCommand1;
import com.elrorio.ftcl.command.TransferCommand2;
import com.elrorio.ftcl.command.TransferCommand3;
import com.elrorio.ftcl.command.TransferCommand4;
import com.elrorio.ftcl.command.TransferCommand5;
import com.elrorio.ftcl.command.TransferCommand6;
import com.elrorio.ftcl.command.TransferCommand7;
import com.elrorio.ftcl.command.TransferCommand8;
import com.elrorio.ftcl.command.TransferCommand9;
import com.elrorio.ftcl.command.TransferCommand10;
import com.elrorio.ftcl.command.TransferCommand11;
import com.elrorio.ftcl.command.TransferCommand12;
import com.elrorio.ftcl.command.TransferCommand13;
import com.elrorio.ftcl.command.TransferCommand14;
import com.elrorio.ftcl.command.TransferCommand15;
import com.elrorio.ftcl.command.TransferCommand16;
import com.elrorio.ftcl.command.TransferCommand17;
import com.elrorio.ftcl.command.TransferCommand18;
import com.elrorio.ftcl.command.TransferCommand19;
import com.elrorio.ftcl.command.TransferCommand20;
import com.elrorio.ftcl.command.TransferCommand21;
import com.elrorio.ftcl.command.TransferCommand23;
import com.elrorio.ftcl.command.TransferCommand24;
import com.elrorio.ftcl.command.TransferCommand25;
import com.elrorio.ftcl.command.TransferCommand27;
import com.elrorio.ftcl.command.TransferCommand28;
import com.elrorio.ftcl.command.TransferCommand29;
import com.elrorio.ftcl.command.TransferCommand30;
import com.elrorio.ftcl.command.TransferCommand31;
import com.elrorio.ftcl.command.TransferCommand33;
import com.elrorio.util.prompt.Console;

public class SftpShell extends ShellBase {

	private static final String banner =
			"".intern();

	/**
	 * @see Shell#getPrompt()
	 */
	public String getPrompt() {
		return banner;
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
				String usr = console.prompt(strings[2]);
				param.setHost(usr);
			}
			if (param.getPassword() == null) {
				String pwd = console.promptAndWait(strings[0]);
				param.setPassword(pwd);
			}

			// command shell
			Shell shell = new SftpShell(param.createTransfer());
			String prompt = shell.getPrompt();

			String command;
			while ((command = console.prompt(prompt)) != null) {
				command = command.trim(); // trim it
				if (command.length() <= 0) {
					continue;
				}
				shell.execute(command);
			}
			System.exit(0);
		}
		catch (ShellException e) {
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
		register(new TransferCommand1(fileTransfer));
		register(new TransferCommand2(fileTransfer));
		register(new TransferCommand3(fileTransfer));
		register(new TransferCommand4(fileTransfer));
		register(new TransferCommand5(fileTransfer));
		register(new TransferCommand6(fileTransfer));
		register(new TransferCommand9(fileTransfer));
		register(new TransferCommand7(fileTransfer));
		register(new TransferCommand8(fileTransfer));
		register(new TransferCommand10(fileTransfer));
		register(new TransferCommand11(fileTransfer));
		register(new TransferCommand12(fileTransfer));
		register(new TransferCommand13(fileTransfer));
		register(new TransferCommand14(fileTransfer));
		register(new TransferCommand15(fileTransfer));
		register(new TransferCommand16(fileTransfer));
		register(new TransferCommand17(fileTransfer));
		register(new TransferCommand18(fileTransfer));
		register(new TransferCommand19(fileTransfer));
		register(new TransferCommand20(fileTransfer));
		register(new TransferCommand21(fileTransfer));
		register(new TransferCommand23(fileTransfer));
		register(new TransferCommand24(fileTransfer));
		register(new TransferCommand25(fileTransfer));
		register(new TransferCommand27(fileTransfer));
		register(new TransferCommand28(fileTransfer));
		register(new TransferCommand29(fileTransfer));
		register(new TransferCommand30(fileTransfer));
		register(new TransferCommand31(fileTransfer));
		register(new TransferCommand33(fileTransfer));
	}
}
