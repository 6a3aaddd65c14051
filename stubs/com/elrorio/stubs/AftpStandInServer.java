/*
 * STAND-IN (stubs/): a small AFTP server for tests and local runs. The real AFTP server can't be had; this is
 * own code written from the client's callers (TransferClient, Connector, Session), on the project's own control
 * codec (MessageCodec) and UDP data channel (DatagramTransport, DataSender, SegmentSender). It serves one local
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
import com.elrorio.inet.transfer.session.Mode;
import com.elrorio.inet.transfer.session.SessionRecord;
import com.elrorio.inet.transfer.session.message.BlobIntStringMessage;
import com.elrorio.inet.transfer.session.message.ByteBlobMessage;
import com.elrorio.inet.transfer.session.message.BytesMessage;
import com.elrorio.inet.transfer.session.message.ComplexMessage;
import com.elrorio.inet.transfer.session.message.DelegateMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage2;
import com.elrorio.inet.transfer.session.message.EnumMessage;
import com.elrorio.inet.transfer.session.message.IntMessage;
import com.elrorio.inet.transfer.session.message.IntMessage2;
import com.elrorio.inet.transfer.session.message.IntMessage3;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.NameMessage;
import com.elrorio.inet.transfer.session.message.NamedMessage;
import com.elrorio.inet.transfer.session.message.PlainStringMessage;
import com.elrorio.inet.transfer.session.message.RecordListMessage;
import com.elrorio.inet.transfer.session.message.RequestMessage;
import com.elrorio.inet.transfer.session.message.ResponseMessage;
import com.elrorio.inet.transfer.session.message.StringBoolMessage;
import com.elrorio.inet.transfer.session.message.StringLongFlagMessage;
import com.elrorio.inet.transfer.session.message.StringLongMessage;
import com.elrorio.inet.transfer.session.message.StringMessage;
import com.elrorio.inet.transfer.session.message.StringPairMessage;
import com.elrorio.inet.transfer.session.message.StringPairMessage2;
import com.elrorio.inet.transfer.session.message.TextMessage;
import com.elrorio.inet.transfer.session.message.TwoStringMessage;
import com.elrorio.inet.transfer.session.message.VoidMessage;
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
		private final DefaultMessageStream<Message2> stream;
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
					Message2 request = stream.receive();
					if (request instanceof VoidMessage)
						break;
					try {
						Message2 reply = handle(request);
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

		private Message2 handle(Message2 request) throws Exception {
			if (request instanceof RequestMessage)
				return protect();
			if (request instanceof StringPairMessage)
				return login((StringPairMessage) request);
			if (!loggedIn)
				return new EnumMessage(Mode.AUTHENTICATION_FAILED);
			if (request instanceof EmptyMessage)
				return new EmptyMessage2();
			if (request instanceof BlobIntStringMessage)
				return dataKey((BlobIntStringMessage) request);
			if (request instanceof StringMessage)
				return new DelegateMessage(record(existing(((StringMessage) request).value)));
			if (request instanceof NamedMessage)
				return list(existing(((NamedMessage) request).value));
			if (request instanceof TextMessage)
				return new ByteBlobMessage(FileDigest.compute(Files.newInputStream(existing(((TextMessage) request).text))));
			if (request instanceof PlainStringMessage) {
				Files.createDirectories(resolve(((PlainStringMessage) request).text));
				return new EmptyMessage2();
			}
			if (request instanceof StringBoolMessage) {
				StringBoolMessage delete = (StringBoolMessage) request;
				delete(existing(delete.name), delete.enabled);
				return new EmptyMessage2();
			}
			if (request instanceof StringPairMessage2) {
				StringPairMessage2 rename = (StringPairMessage2) request;
				Files.move(existing(rename.first), resolve(rename.second));
				return new EmptyMessage2();
			}
			if (request instanceof StringLongMessage) {
				StringLongMessage time = (StringLongMessage) request;
				Files.setLastModifiedTime(existing(time.name), FileTime.fromMillis(time.value));
				return new EmptyMessage2();
			}
			if (request instanceof TwoStringMessage) {
				TwoStringMessage unique = (TwoStringMessage) request;
				return new NameMessage(uniqueName(existing(unique.first), unique.second));
			}
			if (request instanceof ComplexMessage)
				return download((ComplexMessage) request);
			if (request instanceof StringLongFlagMessage)
				return upload((StringLongFlagMessage) request);
			return new EnumMessage(Mode.OPERATION_FAILED);
		}

		private Message2 protect() throws Exception {
			if (sslContext == null)
				return new EnumMessage(Mode.OPERATION_FAILED);
			reply(new ResponseMessage());
			new SocketSslUpgrader<SocketConnection>().upgradeToSsl(connection, sslContext, null, null, false, false);
			((SSLSocket) connection.getSocket()).startHandshake();
			stream.setTransport(connection);
			protectedChannel = true;
			return null;
		}

		private Message2 login(StringPairMessage credentials) {
			loggedIn = user.equals(credentials.first) && password.equals(credentials.second);
			return loggedIn ? new IntMessage(endpoint.getLocalAddress().getPort()) : new EnumMessage(Mode.AUTHENTICATION_FAILED);
		}

		/** Hands out the data key; only over a protected control channel. */
		private Message2 dataKey(BlobIntStringMessage request) {
			if (!protectedChannel)
				return new EnumMessage(Mode.OPERATION_FAILED);
			byte[] key = new byte[request.value];
			random.nextBytes(key);
			dataFilter = new CipherStreamFilter(Defaults.PROTOCOL_TYPE.transformation(request.text), request.text, key);
			return new BytesMessage(key);
		}

		private Message2 list(Path dir) throws IOException {
			List<SessionRecord> records = new ArrayList<>();
			try (Stream<Path> children = Files.list(dir)) {
				for (Path child : (Iterable<Path>) children::iterator)
					records.add(record(child));
			}
			return new RecordListMessage(records);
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
		private Message2 download(ComplexMessage request) throws Exception {
			Path file = existing(request.name);
			int id = transferIds.incrementAndGet();
			InputStream in = Files.newInputStream(file);
			in.skipNBytes(request.time);
			InputStream source = request.visible ? Defaults.COMPRESSION.wrap(in) : in;
			InputStream filtered = dataFilter != null ? dataFilter.wrapInput(source) : source;
			TransferTask task = data.openTransfer(id, filtered, null, new TransferOptions(request.flag, request.enabled));
			reply(new IntMessage2(id));
			runTransfer(task, in);
			return null;
		}

		/** Receives into the file from the offset; the client's first datagram shows its data endpoint. */
		private Message2 upload(StringLongFlagMessage request) throws Exception {
			Path file = resolve(request.text);
			try (RandomAccessFile truncate = new RandomAccessFile(file.toFile(), "rw")) {
				truncate.setLength(request.value);
			}
			OutputStream out = new FileOutputStream(file.toFile(), true);
			OutputStream sink = request.flag ? Defaults.COMPRESSION.wrap(out) : out;
			OutputStream filtered = dataFilter != null ? dataFilter.wrapOutput(sink) : sink;
			int id = transferIds.incrementAndGet();
			TransferTask task = data.openTransfer(id, filtered, new InetSocketAddress(socket.getInetAddress(), socket.getPort()));
			reply(new IntMessage3(id));
			runTransfer(task, out);
			return null;
		}

		/** Runs a transfer beside the control channel and sends the end-of-transfer reply when it ends. */
		private void runTransfer(TransferTask task, Closeable file) {
			Thread thread = new Thread(() -> {
				Message2 end;
				try {
					task.process((t, bytes) -> { });
					end = new EmptyMessage2();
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

		private synchronized void reply(Message2 reply) throws IOException {
			stream.send(reply);
		}

		private Message2 failure(Exception e) {
			boolean missing = e instanceof NoSuchFileException || e.getCause() instanceof NoSuchFileException;
			return new EnumMessage(missing ? Mode.FILE_NOT_FOUND : Mode.OPERATION_FAILED);
		}

		private SessionRecord record(Path path) throws IOException {
			File file = path.toFile();
			return new SessionRecord(file.getName(), Files.isDirectory(path) ? Category.DIRECTORY : Category.FILE,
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
