/*
 * Receives one transfer's chunked data over a datagram channel and writes it, segment by segment,
 * to an output stream. process registers with the ConnectionRegistry, runLoop sends HelloMessages
 * until the peer is heard, and drainWindow writes the segments that window.flushReady has moved
 * into pending. Incoming messages enter through handleMessage, which hands them to their accept
 * method with this receiver as the handler. The handlers update the window and the volatile state
 * and reply through dispatch. The transfer ends once a SenderDone arrives after everything is
 * queued, and it fails on a reset, on silence past the timeout, or on an interrupt.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ChunkMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ControlHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.ReceiverDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingRequestMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SenderDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingChunksMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.EchoMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.RequestHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.HelloMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ResetHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.ResetMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SegmentCompleteMessage;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Validation;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataReceiver implements TransferTask, MessageHandler, DataHandler, RequestHandler, ControlHandler, ResetHandler {

  /**
   * This is the pause between handshake ticks in waitTick, converted with toMillis before
   * sleeping.
   */
  private static final TimeInterval idleDelay = TimeInterval.of(5);
  /**
   * This is the longest wait for a queued segment, and an empty poll is the point where
   * drainWindow checks the deadline.
   */
  private static final TimeInterval pollWait = TimeInterval.of(10);
  /**
   * Progress is reported on every 100th chunk, for example at chunks 100, 200 and 300, and also
   * whenever a chunk completes its segment.
   */
  private static final int PROGRESS_INTERVAL = 100;

  private final int id;
  private final OutputStream out;
  private final ConnectionRegistry connections;
  /**
   * Holds segments that were received but are not yet queued. handleData opens new segments only
   * where hasRoom allows, and handleRequest answers from this window.
   */
  private final SegmentWindow window;
  /**
   * The queue is bounded to queueSize; window.flushReady fills it and drainWindow empties it into
   * out.
   */
  private final BlockingQueue<Segment> pending;
  private final TimeInterval timeout;
  private final Logger log;

  /**
   * These fields are volatile because message callbacks write them while the loops inside process
   * read them.
   */
  private volatile boolean ready;
  private volatile boolean stopped;
  private volatile IOException failure;
  /**
   * Holds an absolute time from TimeUtil.deadlineAfter. It is reset at the start of runLoop and by
   * every message accepted from the expected host, so it expires after the timeout passes with no
   * traffic.
   */
  private volatile long deadline;
  private volatile long bytesReceived;
  private volatile long chunksReceived;

  /**
   * Starts as the constructor's remote. When Flags.mode is 0, each accepted message replaces it
   * with that message's source, so replies follow the peer's actual port.
   */
  private volatile InetSocketAddress remoteAddress;
  private TaskProgressListener progressListener;

  public DataReceiver(int id, OutputStream out, InetSocketAddress remote, ConnectionRegistry connections,
                    int windowSize, int queueSize, TimeInterval timeout, boolean knock) {
    this.id = id;
    Validation.checkNotNull(out);
    this.out = out;
    Validation.checkNotNull(remote);
    this.remoteAddress = remote;
    Validation.checkNotNull(connections);
    this.connections = connections;
    this.window = new SegmentWindow(windowSize);
    Validation.checkNotNull(timeout);
    this.timeout = timeout;
    this.pending = new ArrayBlockingQueue<Segment>(queueSize);
    // ready starts as knock and is inverted when Flags.mode is 0. If it is already true, runLoop
    // returns at once and no HelloMessage is sent.
    boolean initialReady = knock;
    if (Flags.mode == 0) {
      initialReady = !initialReady;
    }
    this.ready = initialReady;
    this.log = Logger.getLogger(DataReceiver.strings[0]);
  }

  public int getId() {
    return id;
  }

  public void process(TaskProgressListener listener) throws IOException {
    Validation.checkNotNull(listener);
    // The listener is stored before connections.register, so no data callback can find it unset.
    this.progressListener = listener;

    // Registering first lets handleMessage receive the answers to the HelloMessages that runLoop
    // sends.
    connections.register(id, this);
    try {
      // The order is handshake, then write everything queued, then throw any reset that was
      // recorded, so data queued before a reset is still written.
      runLoop();
      drainWindow();
      throwFailure();
    } catch (Throwable cause) {
      // Any failure, including the peer's reset or a timeout, is logged, answered with a
      // ResetMessage to the peer and rethrown as an IOException.
      logWarning(cause);
      dispatch(new ResetMessage(id));
      throw SocketUtil.asIOException(cause);
    } finally {
      // These steps run on every exit, so the registry stops routing to this id and out is closed
      // even after success.
      connections.unregister(id);
      SocketUtil.closeQuietly(out);
    }
  }

  public void finish() {
    // Only sets stopped. runLoop and drainWindow observe it, and drainWindow still writes whatever
    // remains in pending before it exits.
    stopped = true;
  }

  public long getBytesReceived() {
    return bytesReceived;
  }

  public void handleMessage(DataMessage msg) {
    // When Flags.mode is 0, messages from any other IP address are dropped; the port is not
    // compared. An accepted message ends the handshake, redirects replies to its source and moves
    // the deadline out.
    if (Flags.mode == 0) {
      if (!sameHost(msg)) {
        return;
      }
      ready = true;
      remoteAddress = msg.source;
      resetDeadline();
    }
    deliver(msg);
  }

  public void handleData(ChunkMessage msg) {
    int mode = Flags.mode;
    // When Flags.mode is 0, a buffered segment takes the chunk directly, and an unknown segment is
    // opened only if window.hasRoom allows; otherwise the chunk is ignored. Progress counts only
    // chunks that addData accepted.
    Segment segment = window.getSegment(msg.segmentIndex);
    boolean accepted = false;
    boolean record;
    known:
    {
      unknown:
      {
        if (mode == 0 && segment == null) {
          break unknown;
        }
        accepted = segment.addData(msg.offset, msg.data);
        if (mode == 0) {
          record = accepted;
          break known;
        }
      }
      // the segment is not buffered yet: open it if it fits into the window
      record = window.hasRoom(msg.segmentIndex);
      if (mode == 0) {
        if (record) {
          segment = new Segment(msg.segmentIndex, msg.segmentSize);
          window.addSegment(segment);
          accepted = segment.addData(msg.offset, msg.data);
        }
        record = accepted;
      }
    }
    if (record) {
      recordReceived(segment, msg.data.length);
    }
    // This runs for every chunk, ignored ones included, so completed segments move into pending.
    window.flushReady(pending);
  }

  public void handleRequest(MissingRequestMessage msg) {
    int mode = Flags.mode;
    // When Flags.mode is 0, a request for a buffered segment is answered from it by sendCached,
    // and a request for an unbuffered segment goes to sendNew.
    Segment segment = window.getSegment(msg.segmentIndex);
    if (mode == 0) {
      if (segment == null) {
        sendNew(msg);
        return;
      }
      sendCached(msg, segment);
    }
    if (mode == 0) {
      return;
    }
    sendNew(msg);
  }

  public void handlePing(PingMessage msg) {
    dispatch(new EchoMessage(id, msg.sequence));
  }

  public void handleSenderDone(SenderDoneMessage msg) {
    int mode = Flags.mode;
    // When Flags.mode is 0, the receiver answers only once both the window and pending are empty,
    // meaning drainWindow has taken every segment. Otherwise the message is ignored and nothing is
    // sent.
    boolean done = window.isEmpty();
    if (mode == 0) {
      if (!done) {
        return;
      }
      if (mode != 0) {
        finish();
        return;
      }
      done = pending.isEmpty();
    }
    if (!done) {
      return;
    }
    dispatch(new ReceiverDoneMessage(id));
    finish();
  }

  public void handleReset(ResetMessage msg) {
    // Only records the failure. drainWindow sees it through isDone and writes what is queued, and
    // throwFailure then throws it from process.
    failure = new IOException(DataReceiver.strings[4]);
  }

  private void checkInterrupted() throws InterruptedIOException {
    // When Flags.mode is 0, this throws only after the deadline has passed.
    if (Flags.mode == 0 && !TimeUtil.isExpired(deadline)) {
      return;
    }
    throwInterrupted();
  }

  private boolean sameHost(DataMessage msg) {
    // Only the InetAddress is compared, so a peer that switches port is still accepted.
    return remoteAddress.getAddress().equals(msg.source.getAddress());
  }

  private void deliver(DataMessage msg) {
    try {
      msg.accept(this);
    } catch (Exception e) {
      logDropped(msg);
    }
  }

  private void recordReceived(Segment segment, int bytes) {
    chunksReceived++;
    bytesReceived += bytes;
    // For example, after 250 chunks from segments that are still incomplete, the listener has been
    // told only at chunks 100 and 200, while bytesReceived kept growing between those calls.
    if (Flags.mode != 0 || chunksReceived % PROGRESS_INTERVAL == 0L || segment.isComplete()) {
      notifyProgress();
    }
  }

  private void notifyProgress() {
    progressListener.onProgress(this, bytesReceived);
  }

  private void sendCached(MissingRequestMessage msg, Segment segment) {
    // A complete segment gets a SegmentCompleteMessage, and when Flags.mode is 0 that is the only
    // reply. Otherwise the reply lists segment.getMissing().
    if (segment.isComplete()) {
      sendComplete(segment.getIndex(), msg.requestId);
      if (Flags.mode == 0) {
        return;
      }
    }
    sendMissing(msg, segment);
  }

  private void sendNew(MissingRequestMessage msg) {
    int mode = Flags.mode;
    // When Flags.mode is 0, a segment the window is already past (isBehind) is reported complete.
    // A segment that fits (hasRoom) is opened empty and its missing list is sent, and a segment
    // beyond the window gets no reply.
    boolean send = window.isBehind(msg.segmentIndex);
    if (mode == 0) {
      if (send) {
        sendComplete(msg.segmentIndex, msg.requestId);
        if (mode == 0) {
          return;
        }
      }
      send = window.hasRoom(msg.segmentIndex);
    }
    if (send) {
      Segment segment = new Segment(msg.segmentIndex, msg.segmentSize);
      window.addSegment(segment);
      sendMissing(msg, segment);
    }
  }

  private void sendComplete(int segmentIndex, int requestId) {
    dispatch(new SegmentCompleteMessage(id, segmentIndex, requestId));
  }

  private void sendMissing(MissingRequestMessage msg, Segment segment) {
    int[] missing = segment.getMissing();
    dispatch(new MissingChunksMessage(id, segment.getIndex(), msg.requestId, missing));
  }

  private void writeSegment(Segment segment) throws IOException {
    int mode = Flags.mode;
    // A null segment means the poll timed out. When Flags.mode is 0 that is the only time the
    // deadline is checked here, and a written segment returns without a check.
    if (mode == 0) {
      if (segment == null) {
        checkInterrupted();
        return;
      }
    }
    segment.writeTo(out);
    if (mode == 0) {
      return;
    }
    checkInterrupted();
  }

  private void runLoop() throws IOException {
    int mode = Flags.mode;
    // The deadline starts here. When Flags.mode is 0, each pass returns once ready is true and
    // otherwise sends another HelloMessage and sleeps. A stop also ends the loop, and an expired
    // deadline throws InterruptedIOException from waitTick.
    resetDeadline();
    while (!stopped) {
      if (mode == 0) {
        if (ready) {
          return;
        }
        dispatch(new HelloMessage(id));
      }
      waitTick();
      if (mode != 0) {
        break;
      }
    }
  }

  private void drainWindow() throws IOException {
    int mode = Flags.mode;
    while (true) {
      // When Flags.mode is 0, the loop exits only when the transfer is done (stopped or failed)
      // and pending is empty, so segments queued before a stop or a reset are still written.
      if (isDone()) {
        if (mode == 0) {
          if (mode != 0) {
            break;
          }
          if (pending.isEmpty()) {
            break;
          }
        }
      }
      writeSegment(pollSegment());
      window.flushReady(pending);
      if (mode != 0) {
        break;
      }
    }
    // out is flushed once, after the last segment, before process looks for a recorded failure.
    out.flush();
  }

  private Segment pollSegment() throws InterruptedIOException {
    try {
      // Returns null when nothing arrives within pollWait. An interrupt sets the thread's
      // interrupted flag again and becomes an InterruptedIOException, which process handles like
      // any other failure.
      return pending.poll(pollWait.value, pollWait.unit);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException();
    }
  }

  private boolean isDone() {
    boolean done = stopped;
    if (Flags.mode == 0) {
      done = done || failure != null;
    }
    return done;
  }

  private void throwFailure() throws IOException {
    IOException error = failure;
    if (Flags.mode == 0) {
      if (error == null) {
        return;
      }
      error = failure;
    }
    throw error;
  }

  private void dispatch(DataMessage msg) {
    try {
      // Every outgoing message is addressed to the current remoteAddress. Send errors are logged
      // at FINER and swallowed, so a failed reply never aborts the transfer.
      msg.target = remoteAddress;
      connections.send(msg);
    } catch (Exception e) {
      logError(e);
    }
  }

  private void resetDeadline() {
    // The timeout is converted to milliseconds and made into an absolute deadline by TimeUtil.
    deadline = TimeUtil.deadlineAfter(timeout.toMillis());
  }

  private void waitTick() throws IOException {
    TimeUtil.sleep(idleDelay.toMillis());
    if (Flags.mode == 0) {
      if (!TimeUtil.isExpired(deadline)) {
        return;
      }
    }
    throwInterrupted();
  }

  private void throwInterrupted() throws InterruptedIOException {
    throw new InterruptedIOException(DataReceiver.strings[1]);
  }

  private void logDropped(DataMessage msg) {
    // When Flags.mode is 0, the level check skips building the message string while FINER is off.
    if (Flags.mode != 0 || log.isLoggable(Level.FINER)) {
      log.log(Level.FINER, DataReceiver.strings[2] + msg);
    }
  }

  private void logError(Throwable t) {
    if (Flags.mode != 0 || log.isLoggable(Level.FINER)) {
      log.log(Level.FINER, DataReceiver.strings[3], t);
    }
  }

  private void logWarning(Throwable t) {
    if (Flags.mode != 0 || log.isLoggable(Level.WARNING)) {
      log.log(Level.WARNING, DataReceiver.strings[5], t);
    }
  }

  /**
   * Entries are used by position: 0 is the logger name, 1 the timeout message, 2 the
   * dropped-message prefix, 3 the send-error message, 4 the reset message and 5 the warning
   * message.
   */
  private static final String[] strings;

  static {
    String[] s = new String[6];
    int i;
    char[] str = "".toCharArray();
    int length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[0] = String.valueOf(str).intern();
    str = "".toCharArray();
    length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[1] = String.valueOf(str).intern();
    str = "".toCharArray();
    length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[2] = String.valueOf(str).intern();
    str = "".toCharArray();
    length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[3] = String.valueOf(str).intern();
    str = "".toCharArray();
    length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[4] = String.valueOf(str).intern();
    str = "".toCharArray();
    length = str.length;
    i = 0;
    while (length > i) {
      str[i] = (char) (str[i] ^ "\017q\035\023\\".charAt(i % 5));
      i++;
    }
    s[5] = String.valueOf(str).intern();
    strings = s;
  }

}
