/*
 * Starts an AftpStandInServer before each test over a temporary directory holding remote.txt,
 * passing port 0 and reading the real port back through getPort, and closes it afterwards. The
 * failure tests call connect, walk the exception's causes with causedBy to find the expected root
 * type, and check that the transfer stays unconnected. The local test never connects.
 */
package com.elrorio.filetransfer;

import com.elrorio.stubs.AftpStandInServer;
import com.elrorio.util.TimeInterval;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * AFTP operations through {@link AftpFileTransfer} against the stand-in server. The control codecs' charset names are
 * masked and blank, so every request with a string stops on them: the login is the first.
 */
@Timeout(20)
class AftpFileTransferTest {

	@TempDir
	Path served;
	@TempDir
	Path local;

	private AftpStandInServer server;

	@BeforeEach
	void startServer() throws Exception {
		Files.writeString(served.resolve("remote.txt"), "served");
		// The user name and password here must match those the transfers log in with, so that only
		// the codec charset can stop the login.
		server = new AftpStandInServer(served.toFile(), 0, "alice", "secret", null, null);
	}

	@AfterEach
	void stopServer() throws Exception {
		server.close();
	}

	private FileTransfer transferFromDefaultFactory() throws Exception {
		// Goes through the default component factory as a caller would; the AFTP protocol constant
		// should yield the AftpFileTransfer that the first test checks for.
		FileTransferParameters parameters = new FileTransferParameters(Protocol.AFTP, "127.0.0.1", server.getPort(),
			TimeInterval.ofSeconds(5), "alice", "secret", null, null, null, null, null);
		return ComponentFileTransferFactory.defaultFactory().transferFor(parameters);
	}

	/** Connect and login: the TCP session opens; the login request stops on the blank charset of its codec. */
	@Test
	void connectStopsAtLoginOnBlankCharset() throws Exception {
		FileTransfer transfer = transferFromDefaultFactory();
		assertInstanceOf(AftpFileTransfer.class, transfer);
		// Confirms that the factory carried the server's port into the transfer it created.
		assertEquals(server.getPort(), ((AftpFileTransfer) transfer).getPort());

		FileTransferException e = assertThrows(FileTransferException.class, transfer::connect);
		// The root cause, not the wrapping exception, shows where connect stopped; the exception
		// text serves as the failure message.
		assertTrue(causedBy(e, UnsupportedEncodingException.class), String.valueOf(e));
		assertFalse(transfer.isConnected());
	}

	/** A protected security mode stops before connecting: the TLS protocol name is blank. */
	@Test
	void protectedModeStopsOnBlankTlsProtocolName() {
		AftpFileTransfer transfer = new AftpFileTransfer("127.0.0.1", server.getPort(), "alice", "secret",
			AftpSecurityMode.CONTROL_PROTECTION);
		FileTransferException e = assertThrows(FileTransferException.class, transfer::connect);
		// Checking the cause type tells this TLS setup failure apart from the charset failure of a
		// plain login.
		assertTrue(causedBy(e, NoSuchAlgorithmException.class), String.valueOf(e));
		assertFalse(transfer.isConnected());
	}

	/** The local side of a transfer: local directory, making a directory in it, a filtered listing. */
	@Test
	void localDirectoryJobs() throws Exception {
		AftpFileTransfer transfer = new AftpFileTransfer("127.0.0.1", server.getPort(), "alice", "secret");
		Files.writeString(local.resolve("a.txt"), "a");
		transfer.setLocalDir(local.toFile());
		// makeLocalDir resolves the name against the local directory just set, as the parent check
		// proves.
		File made = transfer.makeLocalDir("sub");
		assertTrue(made.isDirectory());
		assertEquals(local.toFile(), made.getParentFile());

		// The regular expression admits only names ending in .txt, so the sub directory just made
		// is left out and a.txt alone remains.
		Enumeration<?> listing = transfer.getLocalDirListing(".*\\.txt");
		assertEquals(Collections.singletonList(local.resolve("a.txt").toFile()), Collections.list(listing));
		// A directory that does not exist is refused with IllegalArgumentException rather than
		// created.
		assertThrows(IllegalArgumentException.class, () -> transfer.setLocalDir(local.resolve("missing").toFile()));
	}

	private static boolean causedBy(Throwable e, Class<? extends Throwable> type) {
		// Follows getCause until null and reports whether any link, e itself included, is an
		// instance of the given type.
		for (Throwable t = e; t != null; t = t.getCause())
			if (type.isInstance(t))
				return true;
		return false;
	}
}
