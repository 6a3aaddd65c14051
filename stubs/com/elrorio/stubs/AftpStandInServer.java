/*
 * STAND-IN (stubs/): a small AFTP server for tests and local runs. The real AFTP server can't be had; this is
 * own code written from the client's callers (TransferClient, ProtectionMode, Session), on the project's own control
 * codec (MessageCodec) and UDP data channel (DatagramTransport, DataReceiver, SegmentSender). It serves one local
 * directory on 127.0.0.1: each request does its real work on the files there.
 */
package com.elrorio.stubs;

import com.elrorio.inet.a.a.c.a.DatagramTransport;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.inet.client.protocol.CipherStreamFilter;
import com.elrorio.inet.client.protocol.Defaults;
import com.elrorio.inet.client.protocol.FileDigest;
import com.elrorio.inet.client.protocol.data.Transport;
import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.inet.codec.MessageCodec;
import com.elrorio.inet.transfer.session.Category;
import com.elrorio.inet.transfer.session.Failure;
import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.inet.transfer.session.message.DataKeyRequestMessage;
import com.elrorio.inet.transfer.session.message.DigestMessage;
import com.elrorio.inet.transfer.session.message.DataKeyMessage;
import com.elrorio.inet.transfer.session.message.DownloadMessage;
import com.elrorio.inet.transfer.session.message.FileInfoMessage;
import com.elrorio.inet.transfer.session.message.NoopMessage;
import com.elrorio.inet.transfer.session.message.OkMessage;
import com.elrorio.inet.transfer.session.message.FailureMessage;
import com.elrorio.inet.transfer.session.message.DataPortMessage;
import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameMessage;
import com.elrorio.inet.transfer.session.message.ListRequestMessage;
import com.elrorio.inet.transfer.session.message.MakeDirectoryMessage;
import com.elrorio.inet.transfer.session.message.ListMessage;
import com.elrorio.inet.transfer.session.message.ProtectMessage;
import com.elrorio.inet.transfer.session.message.ProtectReplyMessage;
import com.elrorio.inet.transfer.session.message.DeleteMessage;
import com.elrorio.inet.transfer.session.message.UploadMessage;
import com.elrorio.inet.transfer.session.message.SetLastModifiedMessage;
import com.elrorio.inet.transfer.session.message.FileInfoRequestMessage;
import com.elrorio.inet.transfer.session.message.LoginMessage;
import com.elrorio.inet.transfer.session.message.RenameMessage;
import com.elrorio.inet.transfer.session.message.DigestRequestMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameRequestMessage;
import com.elrorio.inet.transfer.session.message.LogoutMessage;
import com.elrorio.util.Timeout;
import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.socket.SocketConnection;
import com.elrorio.util.socket.SocketSslUpgrader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AftpStandInServer implements Closeable {

	private final Path root;
	private final String user;
	private final String password;
	private final SSLContext sslContext;
	private final ServerSocket serverSocket;
	private final DatagramTransport endpoint;
	private final Transport data;
	private final AtomicInteger transferIds = new AtomicInteger();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Starts serving {@code root} on 127.0.0.1:{@code port} (0 picks a free port). With a key store the server
	 * accepts requests to protect the control channel with TLS; without one it refuses them.
	 */
	public AftpStandInServer(File root, int port, String user, String password, KeyStore keyStore, char[] keyPassword)
		throws Exception {
		this.root = root.getCanonicalFile().toPath();
		this.user = user;
		this.password = password;
		this.sslContext = keyStore == null ? null : serverContext(keyStore, keyPassword);
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		this.serverSocket = new ServerSocket(port, 50, loopback);
		this.endpoint = DatagramTransport.bind(new InetSocketAddress(loopback, 0));
		this.data = new Transport(endpoint, Timeout.seconds(30L));
		Thread acceptor = new Thread(this::accept, "aftp-stand-in " + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
		endpoint.close();
	}

	/** {@code root [port [user [password [keystore keystore-password]]]]} */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: AftpStandInServer root-directory [port [user [password [keystore password]]]]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 3000;
		String user = args.length > 2 ? args[2] : "user";
		String password = args.length > 3 ? args[3] : "password";
		KeyStore keyStore = null;
		char[] keyPassword = null;
		if (args.length > 5) {
			keyPassword = args[5].toCharArray();
			keyStore = KeyStore.getInstance(new File(args[4]), keyPassword);
		}
		AftpStandInServer server = new AftpStandInServer(new File(args[0]), port, user, password, keyStore, keyPassword);
		System.out.println("AFTP stand-in serving " + server.root + " on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	private static SSLContext serverContext(KeyStore keyStore, char[] keyPassword) throws Exception {
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, keyPassword);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread handler = new Thread(new Connection(socket), "aftp-stand-in session " + socket.getPort());
				handler.setDaemon(true);
				handler.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** One client: reads a request, does its work, writes the reply. */
	private class Connection implements Runnable {

		private final Socket socket;
		private final SocketConnection connection;
		private final DefaultMessageStream<ControlMessage> stream;
		private boolean loggedIn;
		private boolean protectedChannel;
		private CipherStreamFilter dataFilter;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.connection = new SocketConnection(socket);
			this.stream = new DefaultMessageStream<>(connection, MessageCodec.create());
		}

		public void run() {
			try {
				while (true) {
					ControlMessage request = stream.receive();
					if (request instanceof LogoutMessage)
						break;
					try {
						ControlMessage reply = handle(request);
						if (reply != null)
							reply(reply);
					} catch (Exception e) {
						reply(failure(e));
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				connection.close();
			}
		}

		private ControlMessage handle(ControlMessage request) throws Exception {
			if (request instanceof ProtectMessage)
				return protect();
			if (request instanceof LoginMessage)
				return login((LoginMessage) request);
			if (!loggedIn)
				return new FailureMessage(Failure.AUTHENTICATION_FAILED);
			if (request instanceof NoopMessage)
				return new OkMessage();
			if (request instanceof DataKeyRequestMessage)
				return dataKey((DataKeyRequestMessage) request);
			if (request instanceof FileInfoRequestMessage)
				return new FileInfoMessage(record(existing(((FileInfoRequestMessage) request).path)));
			if (request instanceof ListRequestMessage)
				return list(existing(((ListRequestMessage) request).path));
			if (request instanceof DigestRequestMessage)
				return new DigestMessage(FileDigest.compute(Files.newInputStream(existing(((DigestRequestMessage) request).path))));
			if (request instanceof MakeDirectoryMessage) {
				Files.createDirectories(resolve(((MakeDirectoryMessage) request).path));
				return new OkMessage();
			}
			if (request instanceof DeleteMessage) {
				DeleteMessage delete = (DeleteMessage) request;
				delete(existing(delete.path), delete.recursive);
				return new OkMessage();
			}
			if (request instanceof RenameMessage) {
				RenameMessage rename = (RenameMessage) request;
				Files.move(existing(rename.fromPath), resolve(rename.toPath));
				return new OkMessage();
			}
			if (request instanceof SetLastModifiedMessage) {
				SetLastModifiedMessage time = (SetLastModifiedMessage) request;
				Files.setLastModifiedTime(existing(time.path), FileTime.fromMillis(time.time));
				return new OkMessage();
			}
			if (request instanceof UniqueNameRequestMessage) {
				UniqueNameRequestMessage unique = (UniqueNameRequestMessage) request;
				return new UniqueNameMessage(uniqueName(existing(unique.directory), unique.name));
			}
			if (request instanceof DownloadMessage)
				return download((DownloadMessage) request);
			if (request instanceof UploadMessage)
				return upload((UploadMessage) request);
			return new FailureMessage(Failure.OPERATION_FAILED);
		}

		private ControlMessage protect() throws Exception {
			if (sslContext == null)
				return new FailureMessage(Failure.OPERATION_FAILED);
			reply(new ProtectReplyMessage());
			new SocketSslUpgrader<SocketConnection>().upgradeToSsl(connection, sslContext, null, null, false, false);
			((SSLSocket) connection.getSocket()).startHandshake();
			stream.setTransport(connection);
			protectedChannel = true;
			return null;
		}

		private ControlMessage login(LoginMessage credentials) {
			loggedIn = user.equals(credentials.user) && password.equals(credentials.password);
			return loggedIn ? new DataPortMessage(endpoint.getLocalAddress().getPort()) : new FailureMessage(Failure.AUTHENTICATION_FAILED);
		}

		/** Hands out the data key; only over a protected control channel. */
		private ControlMessage dataKey(DataKeyRequestMessage request) {
			if (!protectedChannel)
				return new FailureMessage(Failure.OPERATION_FAILED);
			byte[] key = new byte[request.keyLength];
			random.nextBytes(key);
			dataFilter = new CipherStreamFilter(Defaults.CIPHER_MODE.transformation(request.algorithm), request.algorithm, key);
			return new DataKeyMessage(key);
		}

		private ControlMessage list(Path dir) throws IOException {
			List<FileInfo> records = new ArrayList<>();
			try (Stream<Path> children = Files.list(dir)) {
				for (Path child : (Iterable<Path>) children::iterator)
					records.add(record(child));
			}
			return new ListMessage(records);
		}

		private void delete(Path path, boolean recursive) throws IOException {
			if (recursive && Files.isDirectory(path)) {
				try (Stream<Path> tree = Files.walk(path)) {
					for (Path p : (Iterable<Path>) tree.sorted(Comparator.reverseOrder())::iterator)
						Files.delete(p);
				}
			} else {
				Files.delete(path);
			}
		}

		private String uniqueName(Path dir, String name) {
			String candidate = name;
			for (int i = 1; Files.exists(dir.resolve(candidate)); i++)
				candidate = name + "." + i;
			return candidate;
		}

		/** Sends the file from the offset; the client knocks at the data endpoint to be found. */
		private ControlMessage download(DownloadMessage request) throws Exception {
			Path file = existing(request.path);
			int id = transferIds.incrementAndGet();
			InputStream in = Files.newInputStream(file);
			in.skipNBytes(request.offset);
			InputStream source = request.compressed ? Defaults.COMPRESSION.wrap(in) : in;
			InputStream filtered = dataFilter != null ? dataFilter.wrapInput(source) : source;
			TransferTask task = data.openTransfer(id, filtered, null, new TransferOptions(request.rate, request.congestionControl));
			reply(new DownloadIdMessage(id));
			runTransfer(task, in);
			return null;
		}

		/** Receives into the file from the offset; the client's first datagram shows its data endpoint. */
		private ControlMessage upload(UploadMessage request) throws Exception {
			Path file = resolve(request.path);
			try (RandomAccessFile truncate = new RandomAccessFile(file.toFile(), "rw")) {
				truncate.setLength(request.offset);
			}
			OutputStream out = new FileOutputStream(file.toFile(), true);
			OutputStream sink = request.compressed ? Defaults.COMPRESSION.wrap(out) : out;
			OutputStream filtered = dataFilter != null ? dataFilter.wrapOutput(sink) : sink;
			int id = transferIds.incrementAndGet();
			TransferTask task = data.openTransfer(id, filtered, new InetSocketAddress(socket.getInetAddress(), socket.getPort()));
			reply(new UploadIdMessage(id));
			runTransfer(task, out);
			return null;
		}

		/** Runs a transfer beside the control channel and sends the end-of-transfer reply when it ends. */
		private void runTransfer(TransferTask task, Closeable file) {
			Thread thread = new Thread(() -> {
				ControlMessage end;
				try {
					task.process((t, bytes) -> { });
					end = new OkMessage();
				} catch (Exception e) {
					end = failure(e);
				} finally {
					try {
						file.close();
					} catch (IOException ignored) {
					}
				}
				try {
					reply(end);
				} catch (IOException ignored) {
				}
			}, "aftp-stand-in transfer " + task.getId());
			thread.setDaemon(true);
			thread.start();
		}

		private synchronized void reply(ControlMessage reply) throws IOException {
			stream.send(reply);
		}

		private ControlMessage failure(Exception e) {
			boolean missing = e instanceof NoSuchFileException || e.getCause() instanceof NoSuchFileException;
			return new FailureMessage(missing ? Failure.FILE_NOT_FOUND : Failure.OPERATION_FAILED);
		}

		private FileInfo record(Path path) throws IOException {
			File file = path.toFile();
			return new FileInfo(file.getName(), Files.isDirectory(path) ? Category.DIRECTORY : Category.FILE,
				file.canRead(), file.canWrite(), Files.isDirectory(path) ? 0L : Files.size(path),
				Files.getLastModifiedTime(path).toMillis());
		}

		private Path existing(String path) throws IOException {
			Path resolved = resolve(path);
			if (!Files.exists(resolved))
				throw new NoSuchFileException(path);
			return resolved;
		}

		/** A client path, absolute or not, names a file under the served root. */
		private Path resolve(String path) throws IOException {
			String relative = path;
			while (relative.startsWith("/"))
				relative = relative.substring(1);
			Path resolved = root.resolve(relative).normalize();
			if (!resolved.startsWith(root))
				throw new NoSuchFileException(path);
			return resolved;
		}
	}
}
