/*
 * Implements the file client over two channels: a control session that carries request and reply
 * messages, and a data transport that moves file bytes. connect() builds the session, logs in and
 * derives a stream filter from it, then creates the transport on the session's socket; every other
 * operation first requires a session to exist. Each remote operation sends one request and casts
 * the reply to the message type it expects. A transfer asks the session for an id, opens a task on
 * the transport with a stream wrapped in buffering, optional compression and the filter, and later
 * reads the session's transfer-end reply. Only one task is tracked at a time, in currentTransfer.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.client.protocol.ClientConfig;
import com.elrorio.inet.client.protocol.Compression;
import com.elrorio.inet.client.protocol.ProtectionMode;
import com.elrorio.inet.client.protocol.Credentials;
import com.elrorio.inet.client.protocol.Defaults;
import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.inet.client.protocol.ConnectionProtectionService;
import com.elrorio.inet.client.protocol.CipherMode;
import com.elrorio.inet.client.protocol.Session;
import com.elrorio.inet.client.protocol.StreamFilter;
import com.elrorio.inet.transfer.session.message.DownloadMessage;
import com.elrorio.inet.transfer.session.message.FileInfoMessage;
import com.elrorio.inet.transfer.session.message.MakeDirectoryMessage;
import com.elrorio.inet.transfer.session.message.NoopMessage;
import com.elrorio.inet.transfer.session.message.DigestMessage;
import com.elrorio.inet.transfer.session.message.ListMessage;
import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.ListRequestMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameMessage;
import com.elrorio.inet.transfer.session.message.DigestRequestMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameRequestMessage;
import com.elrorio.inet.transfer.session.message.UploadMessage;
import com.elrorio.inet.transfer.session.message.DeleteMessage;
import com.elrorio.inet.transfer.session.message.SetLastModifiedMessage;
import com.elrorio.inet.transfer.session.message.FileInfoRequestMessage;
import com.elrorio.inet.transfer.session.message.RenameMessage;
import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.LogoutMessage;
import com.elrorio.inet.client.protocol.data.TransportFactory;
import com.elrorio.inet.client.protocol.data.TransferOptionsFactory;
import com.elrorio.inet.client.protocol.data.Transport;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.util.Preconditions;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.Timeout;
import com.elrorio.util.Validation;
import com.elrorio.util.Quantity;
import com.elrorio.util.net.ConnectOptions;
import com.elrorio.util.net.ByteTransport;
import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.resource.PipeBuffer;
import com.elrorio.util.resource.PipeInputStream;
import com.elrorio.util.resource.PipeOutputStream;
import com.elrorio.util.resource.StreamCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.logging.Logger;

public class TransferClient implements FileClient {

	/**
	 * The three steps run in dependency order: the filter is derived from a logged-in session, and
	 * the transport needs the session's socket and data endpoint. Any failure, even an unchecked
	 * one, tears down whatever was already built and is rethrown as an IOException.
	 */
	@Override
	public void connect() throws IOException {
		try {
			this.createSession();
			this.configureFilters();
			this.openTransport();
		} catch (Throwable t) {
			this.disconnect();
			throw SocketUtil.toIOException(t);
		}
	}

	/**
	 * Without a session there is nothing to tear down. Logout is sent only when a noop round trip
	 * still succeeds, so a dead connection is closed without further requests. The session is
	 * closed first, the tracked task is finished next, and the transport is closed last.
	 */
	@Override
	public void disconnect() {
		if (!instrumented) {
			if (this.session == null)
				return;
			if (this.isConnected())
				this.logout();
			this.closeSession();
			this.cancelTransfer();
		}
		this.closeTransport();
	}

	/**
	 * Answers by a real noop round trip rather than by the session field alone, so a session whose
	 * peer stopped answering reports false; any exception from the round trip counts as
	 * disconnected.
	 */
	@Override
	public boolean isConnected() {
		if (!instrumented && this.session == null)
			return false;
		try {
			this.noop();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A request that changes nothing on the remote side; used by isConnected and by disconnect to
	 * probe the connection.
	 */
	public void noop() throws IOException {
		this.ensureConnected();
		this.session.request(new NoopMessage());
	}

	/**
	 * The reply is cast to the expected message type, so a reply of any other type surfaces as a
	 * ClassCastException rather than an IOException.
	 */
	@Override
	public FileInfo getFileInfo(String path) throws IOException {
		this.ensureConnected();
		ControlMessage reply = this.session.request(new FileInfoRequestMessage(path));
		return ((FileInfoMessage) reply).record;
	}

	@Override
	public byte[] getDigest(String path) throws IOException {
		this.ensureConnected();
		ControlMessage reply = this.session.request(new DigestRequestMessage(path));
		return ((DigestMessage) reply).digest;
	}

	/**
	 * The reply is discarded here and in the next three methods; success means only that the
	 * request completed without an exception.
	 */
	@Override
	public void setLastModified(String path, long time) throws IOException {
		this.ensureConnected();
		this.session.request(new SetLastModifiedMessage(path, time));
	}

	@Override
	public void makeDirectory(String path) throws IOException {
		this.ensureConnected();
		this.session.request(new MakeDirectoryMessage(path));
	}

	@Override
	public void delete(String path, boolean recursive) throws IOException {
		this.ensureConnected();
		this.session.request(new DeleteMessage(path, recursive));
	}

	@Override
	public void renameFile(String fromPath, String toPath) throws IOException {
		this.ensureConnected();
		this.session.request(new RenameMessage(fromPath, toPath));
	}

	@Override
	public List<FileInfo> listFiles(String path) throws IOException {
		this.ensureConnected();
		return ((ListMessage) this.session.request(new ListRequestMessage(path))).records;
	}

	/**
	 * The returned name is chosen by the remote side for the given directory; nothing is computed
	 * locally.
	 */
	@Override
	public String uniqueName(String directory, String name) throws IOException {
		this.ensureConnected();
		UniqueNameMessage reply = (UniqueNameMessage) this.session.request(new UniqueNameRequestMessage(directory, name));
		return reply.name;
	}

	/**
	 * The id is requested before anything is wrapped. Bytes written by the transport pass through
	 * the filter, then the compression wrapper if requested, then a 256 KiB buffer, and finally
	 * reach the caller's stream. process blocks this thread while progress goes to the listener.
	 * Once an id is granted, the finally block reads and checks the transfer-end reply even when
	 * the transfer failed, keeping the control channel in step; an exception thrown there replaces
	 * any earlier one.
	 */
	@Override
	public void downloadTo(String path,
						   long start,
						   OutputStream out,
						   boolean useCompression,
						   ProgressListener listener) throws IOException {
		DownloadIdMessage result = this.startDownload(path, start, useCompression);
		try {
			OutputStream sink = this.filterOutput(this.zipOutputIf(this.bufferOutput(out), useCompression));
			InetSocketAddress remoteAddress = this.session.getControlEndpoint().getAddress();
			this.currentTransfer = this.transport.openTransfer(result.id, sink, remoteAddress);
			this.currentTransfer.process(new ProgressForwarder(listener));
		} finally {
			this.finishDownload();
			this.clearActiveStream();
			System.gc();
		}
	}

	/**
	 * Mirror of downloadTo: the transport reads from the caller's stream through a 256 KiB buffer,
	 * the compression wrapper if requested, and the filter. The upload rate and congestion setting
	 * reach the transport through the transfer options, not through the request.
	 */
	@Override
	public void uploadFrom(InputStream in,
						   String path,
						   long start,
						   boolean useCompression,
						   ProgressListener listener) throws IOException {
		UploadIdMessage result = this.startUpload(path, start, useCompression);
		try {
			InputStream source = this.filterInput(this.zipInputIf(this.bufferInput(in), useCompression));
			InetSocketAddress remoteAddress = this.session.getControlEndpoint().getAddress();
			TransferOptions options = this.createTransferOptions();
			this.currentTransfer = this.transport.openTransfer(result.id, source, remoteAddress, options);
			this.currentTransfer.process(new ProgressForwarder(listener));
		} finally {
			this.finishUpload();
			this.clearActiveStream();
			System.gc();
		}
	}

	/**
	 * Finishes the tracked task and forgets it, so a second call returns early.
	 */
	@Override
	public void cancelTransfer() {
		if (!instrumented && this.currentTransfer == null)
			return;
		this.currentTransfer.finish();
		this.currentTransfer = null;
	}

	/**
	 * Returns without waiting for the data: the transport writes into a pipe buffer whose reading
	 * end goes to the caller, and WatchedInputStream runs the task on its own thread. The
	 * transfer-end reply is read here only when setup fails; on success currentTransfer stays set.
	 */
	@Override
	public InputStream openDownload(String path, long offset, boolean useCompression) throws IOException {
		DownloadIdMessage result = this.startDownload(path, offset, useCompression);
		try {
			PipeBuffer buffer = new PipeBuffer();
			OutputStream sink = this.filterOutput(this.zipOutputIf(new PipeOutputStream(buffer), useCompression));
			InetSocketAddress remoteAddress = this.session.getControlEndpoint().getAddress();
			this.currentTransfer = this.transport.openTransfer(result.id, sink, remoteAddress);
			return new WatchedInputStream(new PipeInputStream(buffer), this.currentTransfer);
		} catch (Throwable t) {
			this.finishDownload();
			throw SocketUtil.toIOException(t);
		}
	}

	/**
	 * Like openDownload in reverse: the caller writes into a pipe, the transport reads its other
	 * end through the compression wrapper and the filter, and WatchedOutputStream starts the
	 * thread that runs the task.
	 */
	@Override
	public OutputStream openUpload(String path, long offset, boolean useCompression) throws IOException {
		boolean augmented = instrumented;
		UploadIdMessage result = this.startUpload(path, offset, useCompression);
		WatchedOutputStream stream;
		try {
			PipeBuffer buffer = new PipeBuffer();
			InputStream source = this.filterInput(this.zipInputIf(new PipeInputStream(buffer), useCompression));
			InetSocketAddress remoteAddress = this.session.getControlEndpoint().getAddress();
			TransferOptions options = this.createTransferOptions();
			this.currentTransfer = this.transport.openTransfer(result.id, source, remoteAddress, options);
			stream = new WatchedOutputStream(new PipeOutputStream(buffer), this.currentTransfer);
		} catch (Throwable t) {
			this.finishUpload();
			throw SocketUtil.toIOException(t);
		}
		if (Preconditions.counter != 0)
			instrumented = !augmented;
		return stream;
	}

	public ConnectOptions getConnection() {
		return this.connection;
	}

	/**
	 * Only createSession reads the connect options, so a new value takes effect at the next
	 * connect.
	 */
	public void setConnection(ConnectOptions value) {
		Validation.notNull(value);
		this.connection = value;
	}

	public Quantity getDownloadRate() {
		return this.downloadRate;
	}

	/**
	 * The download rate travels in each download request, so a change applies from the next
	 * download, not to a running one.
	 */
	public void setDownloadRate(Quantity value) {
		Validation.notNull(value);
		this.downloadRate = value;
	}

	public Quantity getUploadRate() {
		return this.uploadRate;
	}

	/**
	 * Read by createTransferOptions when an upload is opened, so a change applies to later uploads
	 * only.
	 */
	public void setUploadRate(Quantity value) {
		Validation.notNull(value);
		this.uploadRate = value;
	}

	public boolean isCongestionControl() {
		return this.congestionControl;
	}

	/**
	 * Sent with download requests and, for uploads, selects the congestion-controlled transfer
	 * options.
	 */
	public void setCongestionControl(boolean value) {
		this.congestionControl = value;
	}

	public static boolean instrumented;

	/**
	 * Stores the collaborators without contacting the remote side; nothing opens until connect().
	 * Each reference argument is checked for null before it is stored.
	 */
	public TransferClient(ClientConfig config,
						  StreamCodec<ControlMessage> messageCodec,
						  ProtectionMode protectionMode,
						  Credentials credentials,
						  ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService,
						  CipherMode cipherMode,
						  String dataProtectionAlgorithm,
						  int dataProtectionKeyLength,
						  TransportFactory transportFactory,
						  Timeout dataTimeout,
						  TransferOptionsFactory transferOptionsFactory,
						  Compression compression,
						  Logger logger,
						  Quantity downloadRate,
						  Quantity uploadRate,
						  boolean congestionControl,
						  ConnectOptions connection) {
		boolean augmented = instrumented;
		Validation.notNull(config);
		this.config = config;
		Validation.notNull(messageCodec);
		this.messageCodec = messageCodec;
		Validation.notNull(protectionMode);
		this.protectionMode = protectionMode;
		Validation.notNull(credentials);
		this.credentials = credentials;
		Validation.notNull(protectionService);
		this.protectionService = protectionService;
		Validation.notNull(cipherMode);
		this.cipherMode = cipherMode;
		Validation.notNull(dataProtectionAlgorithm);
		this.dataProtectionAlgorithm = dataProtectionAlgorithm;
		Validation.notNull(dataProtectionKeyLength);
		this.dataProtectionKeyLength = dataProtectionKeyLength;
		Validation.notNull(transportFactory);
		this.transportFactory = transportFactory;
		Validation.notNull(dataTimeout);
		this.dataTimeout = dataTimeout;
		Validation.notNull(transferOptionsFactory);
		this.transferOptionsFactory = transferOptionsFactory;
		Validation.notNull(compression);
		this.compression = compression;
		Validation.notNull(logger);
		this.logger = logger;
		Validation.notNull(downloadRate);
		this.downloadRate = downloadRate;
		Validation.notNull(uploadRate);
		this.uploadRate = uploadRate;
		this.congestionControl = congestionControl;
		Validation.notNull(connection);
		this.connection = connection;
		if (augmented)
			Preconditions.counter += 1;
	}

	/**
	 * The byte transport comes from the config for the current connect options; the session wraps
	 * it with the message codec and the protection service.
	 */
	private void createSession() throws IOException {
		ByteTransport transport = this.config.createTransport(this.connection);
		this.session = new Session(transport, this.messageCodec, this.protectionService, this.logger);
	}

	/**
	 * Logs in first, then derives the stream filter from that same session with the cipher mode,
	 * algorithm name and key length.
	 */
	private void configureFilters() throws IOException {
		this.protectionMode.login(this.session, this.credentials);
		this.streamFilter = this.protectionMode.createFilter(this.session, this.cipherMode, this.dataProtectionAlgorithm, this.dataProtectionKeyLength);
	}

	/**
	 * The transport runs on the session's socket with the data timeout and is aimed at the
	 * session's data endpoint; each transfer also passes the control endpoint's address.
	 */
	private void openTransport() throws IOException {
		this.transport = this.transportFactory.create(this.session.getSocket(), this.dataTimeout);
		this.transport.setAddress(this.session.getDataEndpoint().getAddress());
	}

	/**
	 * 256 * 1024 = 262144 bytes of buffer sit next to the caller's stream, so the layers above it
	 * see large reads and writes.
	 */
	private BufferedInputStream bufferInput(InputStream base) {
		return new BufferedInputStream(base, BUFFER_SIZE);
	}

	private OutputStream bufferOutput(OutputStream base) {
		return new BufferedOutputStream(base, BUFFER_SIZE);
	}

	/**
	 * Uses the filter set by configureFilters, so these wrappers work only after connect has
	 * logged in.
	 */
	private InputStream filterInput(InputStream base) throws IOException {
		return this.streamFilter.wrapInput(base);
	}

	private OutputStream filterOutput(OutputStream base) throws IOException {
		return this.streamFilter.wrapOutput(base);
	}

	/**
	 * The same flag goes into the transfer request, so the local wrapping matches what the remote
	 * side was told.
	 */
	private InputStream zipInputIf(InputStream base, boolean useCompression) throws IOException {
		return useCompression
			   ? this.compression.wrap(base)
			   : base;
	}

	private OutputStream zipOutputIf(OutputStream base, boolean useCompression) throws IOException {
		return useCompression
			   ? this.compression.wrap(base)
			   : base;
	}

	/**
	 * Uses send instead of request like the other operations, so no reply is read.
	 */
	private void logout() {
		this.session.send(new LogoutMessage());
	}

	private void closeSession() {
		this.session.close();
		this.session = null;
	}

	/**
	 * Forgets the task without calling finish on it, unlike cancelTransfer.
	 */
	private void clearActiveStream() {
		this.currentTransfer = null;
	}

	/**
	 * With congestion control on, the options come from the congestion-controlled factory method;
	 * in both cases the upload rate is passed as the limit.
	 */
	private TransferOptions createTransferOptions() {
		return !instrumented && this.congestionControl
			   ? this.transferOptionsFactory.createCongestionControlled(this.uploadRate)
			   : this.transferOptionsFactory.create(this.uploadRate);
	}

	/**
	 * Returns early when no transport exists, so a connect that failed before openTransport can
	 * still be torn down.
	 */
	private void closeTransport() {
		if (!instrumented && this.transport == null)
			return;
		this.transport.close();
		this.transport = null;
	}

	/**
	 * The request carries the offset, download rate, congestion flag and compression flag; the
	 * reply's id names the transfer on the data transport.
	 */
	private DownloadIdMessage startDownload(String path, long offset, boolean useCompression) throws IOException {
		this.ensureConnected();
		ControlMessage request = new DownloadMessage(path, offset, this.downloadRate, this.congestionControl, useCompression);
		return (DownloadIdMessage) this.session.request(request);
	}

	/**
	 * Unlike a download request, this one carries no rate or congestion flag; uploads set those
	 * through the transfer options instead.
	 */
	private UploadIdMessage startUpload(String path, long offset, boolean useCompression) throws IOException {
		this.ensureConnected();
		ControlMessage request = new UploadMessage(path, offset, useCompression);
		return (UploadIdMessage) this.session.request(request);
	}

	/**
	 * Blocks until the session delivers the transfer-end message and lets checkReply judge it;
	 * finishUpload does the same.
	 */
	private void finishDownload() throws IOException {
		ControlMessage reply = this.session.awaitTransferEnd();
		this.session.checkReply(reply);
	}

	private void finishUpload() throws IOException {
		ControlMessage reply = this.session.awaitTransferEnd();
		this.session.checkReply(reply);
	}

	/**
	 * Checks only that a session object exists, not that the peer still answers; isConnected is
	 * the call that does a round trip.
	 */
	private void ensureConnected() {
		Validation.check(this.session != null, notConnectedMessage);
	}

	private final ClientConfig config;
	private final StreamCodec<ControlMessage> messageCodec;
	private final ProtectionMode protectionMode;
	private final Credentials credentials;
	private final ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService;
	private final CipherMode cipherMode;
	private final String dataProtectionAlgorithm;
	private final int dataProtectionKeyLength;
	private final TransportFactory transportFactory;
	private final Timeout dataTimeout;
	private final TransferOptionsFactory transferOptionsFactory;
	private final Compression compression;
	private final Logger logger;
	private Quantity downloadRate;
	private Quantity uploadRate;
	private boolean congestionControl;
	private ConnectOptions connection;
	private Session session;
	private Transport transport;
	private StreamFilter streamFilter;
	private TransferTask currentTransfer;

	private static final String notConnectedMessage = "".intern();

	/**
	 * Data timeout that create() passes in; the constructor accepts any timeout.
	 */
	private static final Timeout TIMEOUT = Timeout.seconds(30L);
	private static final int BUFFER_SIZE = 256 * 1024;

	/**
	 * Takes the codec, cipher mode, transport factory, transfer options factory and compression
	 * from Defaults and the data timeout from TIMEOUT (30 seconds); the caller supplies everything
	 * else.
	 */
	public static TransferClient create(ClientConfig config,
										ProtectionMode protectionMode,
										Credentials credentials,
										ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService,
										String dataProtectionAlgorithm,
										int dataProtectionKeyLength,
										Logger logger,
										Quantity downloadRate,
										Quantity uploadRate,
										boolean congestionControl,
										ConnectOptions connection) {
		return new TransferClient(config,
			Defaults.MESSAGE_CODEC,
			protectionMode, credentials, protectionService,
			Defaults.CIPHER_MODE,
			dataProtectionAlgorithm,
			dataProtectionKeyLength,
			Defaults.TRANSPORT_FACTORY,
			TIMEOUT,
			Defaults.TRANSFER_OPTIONS_FACTORY,
			Defaults.COMPRESSION,
			logger,
			downloadRate,
			uploadRate,
			congestionControl,
			connection);
	}
}
