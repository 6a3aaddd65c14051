/*
 * Runs the sending loop of one transfer on the caller's thread. process registers with the
 * connection registry and waits for a peer address if none was given. It then repeats four steps
 * until the receiver confirms the end: fill the window, handle replies, poll again on stale
 * segments and ping. handleMessage only queues replies from the transport thread; receive
 * dispatches them through msg.accept, so the handleX methods and the non-volatile state are
 * touched only by the process thread. A segment stays in inFlight until SegmentCompleteMessage
 * removes it.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ChunkMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ReceiverDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingRequestMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SenderDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingChunksMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.EchoMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ReplyHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.HelloMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ResetHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.ResetMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SegmentCompleteMessage;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Validation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The sending end of a data transfer, the peer of {@link DataReceiver}. It cuts the stream into segments of
 * chunks, sends a window of segments, asks the receiver what each one misses ({@code MissingRequestMessage}), sends
 * the missing chunks again until the receiver holds the segment ({@code SegmentCompleteMessage}), and ends with the
 * end handshake ({@code SenderDoneMessage} until {@code ReceiverDoneMessage}). Chunks are paced to the bit rate; with
 * congestion control, round trips measured by pings go to a {@link TimeoutEstimator} and the rate halves on
 * delay spikes and grows back while round trips are normal.
 * <p>
 * Replies arrive on the transport's thread and are handled on the thread that runs {@link #process}.
 */
public class SegmentSender implements TransferTask, MessageHandler, ReplyHandler, ResetHandler {

  /** bytes in a chunk (one datagram) */
  private static final int CHUNK_SIZE = 1024;
  /** chunks in a segment */
  private static final int SEGMENT_CHUNKS = 64;
  /** segments in flight; a receiver's window must be at least this large */
  private static final int WINDOW_SIZE = 8;

  /**
   * The longest receive waits for the first queued reply in each loop pass.
   */
  private static final long TICK_MILLIS = 5;
  /**
   * The least time between two polls of one segment, and between repeated SenderDoneMessages.
   */
  private static final long MIN_POLL_MILLIS = 20;
  /**
   * Sets how often a ping goes out to measure the round trip.
   */
  private static final long PING_MILLIS = 100;
  /**
   * Once the estimator counts this many spikes, the rate is halved.
   */
  private static final int SPIKE_LIMIT = 2;
  /**
   * Once the estimator counts this many normal round trips, the rate grows.
   */
  private static final int NORMAL_LIMIT = 5;

  private final int id;
  private final InputStream in;
  private final ConnectionRegistry connections;
  private final long maxRate;
  private final boolean congestionControl;
  private final TimeInterval timeout;
  private final TimeoutEstimator estimator;
  private final BlockingQueue<DataMessage> inbox = new LinkedBlockingQueue<DataMessage>();
  /**
   * Keyed by segment index in insertion order and used only on the process thread, so it needs no
   * locking.
   */
  private final Map<Integer, Outgoing> inFlight = new LinkedHashMap<Integer, Outgoing>();

  /**
   * These three are volatile because other threads write them: handleMessage sets remoteAddress
   * and deadline on the transport thread, and finish sets stopped.
   */
  private volatile InetSocketAddress remoteAddress;
  private volatile boolean stopped;
  private volatile long deadline;
  /**
   * Set by handleReset and thrown by the next receive.
   */
  private IOException failure;
  private boolean ended;
  private boolean eof;
  private int nextIndex;
  private int nextRequest;
  private long rate;
  private long roundTripMillis;
  private long nextSendNanos;
  private long lastPing;
  private long lastIdle;
  private long bytesSent;

  /**
   * @param remote            the receiver, or null to wait until the receiver knocks ({@code HelloMessage})
   * @param bitRate           bits per second, 0 for no limit
   * @param congestionControl lower the rate while round trips spike (needs a bit rate)
   * @param timeout           how long the receiver may stay silent
   */
  public SegmentSender(int id, InputStream in, InetSocketAddress remote, ConnectionRegistry connections,
                       long bitRate, boolean congestionControl, TimeInterval timeout) {
    this.id = id;
    Validation.checkNotNull(in);
    this.in = in;
    this.remoteAddress = remote;
    Validation.checkNotNull(connections);
    this.connections = connections;
    this.maxRate = bitRate;
    this.rate = bitRate;
    // With no bit rate the sending is unlimited, so there is no rate to lower.
    this.congestionControl = congestionControl && bitRate > 0;
    Validation.checkNotNull(timeout);
    this.timeout = timeout;
    // The timeout is given in microseconds to match the values handleEcho records, and the clock
    // matches the one Sample uses for its creation time.
    this.estimator = new TimeoutEstimator(timeout.toMillis() * 1000, System::currentTimeMillis);
  }

  public int getId() {
    return id;
  }

  public void process(TaskProgressListener listener) throws IOException {
    Validation.checkNotNull(listener);
    // Registering first means replies, including the first datagram that supplies a peer address,
    // reach this handler.
    connections.register(id, this);
    try {
      resetDeadline();
      // handleMessage sets the address from the first datagram that arrives; receive throws if the
      // sender is stopped or stays silent past the deadline.
      while (remoteAddress == null) {
        receive();
      }
      while (!ended) {
        fillWindow(listener);
        receive();
        pollStale();
        ping();
        // With nothing in flight and the input ended, SenderDoneMessage is repeated at most every
        // 20 ms until ReceiverDoneMessage sets ended.
        if (inFlight.isEmpty() && eof && System.currentTimeMillis() - lastIdle >= MIN_POLL_MILLIS) {
          lastIdle = System.currentTimeMillis();
          dispatch(new SenderDoneMessage(id));
        }
      }
      listener.onProgress(this, bytesSent);
    } catch (Throwable cause) {
      // A reset can only be addressed once a peer is known.
      if (remoteAddress != null) {
        dispatch(new ResetMessage(id));
      }
      throw SocketUtil.asIOException(cause);
    } finally {
      connections.unregister(id);
      SocketUtil.closeQuietly(in);
    }
  }

  public void finish() {
    stopped = true;
  }

  public void handleMessage(DataMessage msg) {
    InetSocketAddress remote = remoteAddress;
    // Once a peer is known, datagrams from other hosts are ignored; the port is not compared, and
    // the stored address takes the new source.
    if (remote != null && !remote.getAddress().equals(msg.source.getAddress())) {
      return;
    }
    remoteAddress = msg.source;
    // Any datagram from the peer pushes the silence deadline back.
    resetDeadline();
    inbox.offer(msg);
  }

  public void handleComplete(SegmentCompleteMessage msg) {
    inFlight.remove(msg.segmentIndex);
  }

  public void handleMissing(MissingChunksMessage msg) {
    Outgoing segment = inFlight.get(msg.segmentIndex);
    // Each poll gets a new requestId, so only the answer to the latest question triggers resends.
    if (segment == null || segment.requestId != msg.requestId) {
      return;
    }
    for (int chunk : msg.chunks) {
      // Guards against indices at or past the segment's chunk count.
      if (chunk < segment.chunks.size()) {
        sendChunk(segment, chunk);
      }
    }
    // Asks again with a fresh requestId, which turns any answer still in flight to the old request
    // into a stale one.
    poll(segment);
  }

  public void handleEcho(EchoMessage msg) {
    // The ping carries its send time in microseconds from nanoTime; for example, sent at 5,000,000
    // and echoed back at 5,012,500 gives 12,500 µs and roundTripMillis 12.
    long micros = System.nanoTime() / 1000 - msg.sequence;
    roundTripMillis = micros / 1000;
    estimator.record(micros);
    if (!congestionControl) {
      return;
    }
    if (estimator.getSpikeCount() >= SPIKE_LIMIT) {
      // Halves the rate but keeps it above a floor of maxRate/16 + 1; with a maxRate of 1,600,000,
      // a rate of 400,000 becomes 200,000 and never falls below 100,001.
      rate = Math.max(rate / 2, maxRate / 16 + 1);
    } else if (estimator.getNormalCount() >= NORMAL_LIMIT) {
      // Grows by one eighth plus one, capped at maxRate; for example, 800,000 becomes 900,001.
      rate = Math.min(rate + rate / 8 + 1, maxRate);
    }
  }

  public void handleHello(HelloMessage msg) {
  }

  public void handleEnd(ReceiverDoneMessage msg) {
    // A ReceiverDoneMessage that comes while segments are in flight or input remains leaves ended
    // false.
    ended = inFlight.isEmpty() && eof;
  }

  public void handleReset(ResetMessage msg) {
    failure = new IOException(msg.toString());
  }

  /** reads and sends new segments while the window has room */
  private void fillWindow(TaskProgressListener listener) throws IOException {
    // At most WINDOW_SIZE segments are in flight; a full window waits for SegmentCompleteMessages.
    while (!eof && inFlight.size() < WINDOW_SIZE) {
      Outgoing segment = readSegment();
      if (segment == null) {
        return;
      }
      inFlight.put(segment.index, segment);
      for (int chunk = 0; chunk < segment.chunks.size(); chunk++) {
        sendChunk(segment, chunk);
      }
      // The first poll goes out once every chunk of the segment has been sent.
      poll(segment);
      listener.onProgress(this, bytesSent);
    }
  }

  private Outgoing readSegment() throws IOException {
    List<byte[]> chunks = new ArrayList<byte[]>();
    while (chunks.size() < SEGMENT_CHUNKS) {
      byte[] chunk = new byte[CHUNK_SIZE];
      int length = 0;
      int n = 0;
      // Reads until the chunk is full or the stream ends, so a short read does not end a chunk
      // early; for example, a 1500-byte stream gives chunks of 1024 and 476 bytes.
      while (length < CHUNK_SIZE && (n = in.read(chunk, length, CHUNK_SIZE - length)) >= 0) {
        length += n;
      }
      if (length > 0) {
        // Trims the last short chunk to its length.
        chunks.add(length < CHUNK_SIZE ? Arrays.copyOf(chunk, length) : chunk);
      }
      // End of stream stops the segment even before it is full, and no later segment is read.
      if (n < 0) {
        eof = true;
        break;
      }
    }
    // Returns null when no bytes were read, so segment indices count only non-empty segments.
    return chunks.isEmpty() ? null : new Outgoing(nextIndex++, chunks);
  }

  /** handles the replies that came in, waiting a tick for the first */
  private void receive() throws IOException {
    DataMessage msg;
    try {
      // Waits at most one tick for the first reply, then drains the rest of the queue without
      // waiting.
      msg = inbox.poll(TICK_MILLIS, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      throw new InterruptedIOException();
    }
    while (msg != null) {
      msg.accept(this);
      msg = inbox.poll();
    }
    if (failure != null) {
      throw failure;
    }
    // A stop or silence past the deadline aborts the transfer; process catches the exception and
    // sends a reset.
    if (stopped || TimeUtil.isExpired(deadline)) {
      throw new InterruptedIOException();
    }
  }

  /** asks again about segments whose last question went unanswered */
  private void pollStale() {
    // Polls again after max(20 ms, 4 round trips); for example, a 12 ms round trip gives 48 ms.
    long limit = System.currentTimeMillis() - Math.max(MIN_POLL_MILLIS, 4 * roundTripMillis);
    for (Outgoing segment : inFlight.values()) {
      if (segment.polled < limit) {
        poll(segment);
      }
    }
  }

  private void ping() {
    if (System.currentTimeMillis() - lastPing >= PING_MILLIS) {
      lastPing = System.currentTimeMillis();
      // The sequence is the send time in microseconds, which the echo returns to handleEcho.
      dispatch(new PingMessage(id, System.nanoTime() / 1000));
    }
  }

  private void poll(Outgoing segment) {
    segment.requestId = nextRequest++;
    segment.polled = System.currentTimeMillis();
    dispatch(new MissingRequestMessage(id, segment.index, segment.chunks.size(), segment.requestId));
  }

  private void sendChunk(Outgoing segment, int chunk) {
    byte[] data = segment.chunks.get(chunk);
    // Every send is paced, resends included.
    pace(data.length);
    dispatch(new ChunkMessage(id, segment.index, segment.chunks.size(), chunk, data));
    // Each chunk is counted once, so resends do not add to bytesSent.
    if (!segment.sent[chunk]) {
      segment.sent[chunk] = true;
      bytesSent += data.length;
    }
  }

  /** waits until the bit rate allows another {@code bytes} bytes */
  private void pace(int bytes) {
    if (rate <= 0) {
      return;
    }
    long now = System.nanoTime();
    // Advances the schedule by the time the bytes take at the rate; 1024 bytes at 8,192,000 bps
    // adds 1,000,000 ns. Taking max with now keeps idle time from building up into a burst.
    nextSendNanos = Math.max(nextSendNanos, now) + bytes * 8L * 1000000000L / rate;
    long wait = nextSendNanos - now;
    // Waits of 1 ms or less are not slept; their time stays in nextSendNanos. An interrupt is kept
    // as the flag, and the next inbox.poll then throws.
    if (wait > 1000000L) {
      try {
        Thread.sleep(wait / 1000000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  private void dispatch(DataMessage msg) {
    try {
      // The target is read again on each send, so a changed peer address takes effect.
      msg.target = remoteAddress;
      connections.send(msg);
    } catch (IOException ignored) {
      // a lost datagram: the receiver asks again
    }
  }

  private void resetDeadline() {
    deadline = TimeUtil.deadlineAfter(timeout.toMillis());
  }

  /** a segment sent and not yet held whole by the receiver */
  private static class Outgoing {
    final int index;
    final List<byte[]> chunks;
    /**
     * Marks chunks already counted in bytesSent.
     */
    final boolean[] sent;
    /**
     * requestId and polled describe the latest MissingRequestMessage for this segment.
     */
    int requestId;
    long polled;

    Outgoing(int index, List<byte[]> chunks) {
      this.index = index;
      this.chunks = chunks;
      this.sent = new boolean[chunks.size()];
    }
  }
}
