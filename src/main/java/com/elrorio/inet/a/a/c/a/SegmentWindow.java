/*
 * Buffers segments that may arrive out of order, keyed by index, and releases them in sequence
 * order. Callers check hasRoom before addSegment, and flushReady moves the run of complete
 * segments starting at nextSeq into a blocking queue. One reentrant lock guards both the map and
 * nextSeq, which starts at 0 and is advanced only by flushReady.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.util.Validation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SegmentWindow {

  private final int windowSize;
  private final Map<Integer, Segment> pending;
  private final Lock lock;

  private int nextSeq;

  private static final String rangeMessage = "";

  public SegmentWindow(int windowSize) {
    Validation.checkMin(windowSize, 0L, SegmentWindow.rangeMessage);
    this.windowSize = windowSize;
    this.pending = new HashMap<Integer, Segment>();
    this.lock = new ReentrantLock();
  }

  public boolean isEmpty() {
    lock.lock();
    try {
      return pending.isEmpty();
    } finally {
      lock.unlock();
    }
  }

  public Segment getSegment(int seq) {
    lock.lock();
    try {
      return pending.get(seq);
    } finally {
      lock.unlock();
    }
  }

  public void addSegment(Segment segment) {
    lock.lock();
    try {
      // A segment whose index is already present replaces the earlier one.
      pending.put(segment.getIndex(), segment);
    } finally {
      lock.unlock();
    }
  }

  public boolean isBehind(int candidateSeq) {
    lock.lock();
    try {
      int value = nextSeq;
      if (Flags.mode == 0) {
        // In mode 0, this is true when the candidate is below nextSeq, meaning it was already
        // flushed.
        value = value > candidateSeq ? 1 : 0;
      }
      return (value & 1) != 0;
    } finally {
      lock.unlock();
    }
  }

  public boolean hasRoom(int seq) {
    int mode = Flags.mode;
    lock.lock();
    try {
      int limit = nextSeq;
      if (mode == 0) {
        if (seq < limit) {
          return false;
        }
        if (mode != 0) {
          return seq != 0;
        }
        // With nextSeq 5 and windowSize 3, seq 5 to 7 are accepted, while 4 and 8 are rejected.
        limit = nextSeq + windowSize;
      }
      return seq < limit;
    } finally {
      lock.unlock();
    }
  }

  public void flushReady(BlockingQueue<Segment> output) {
    int mode = Flags.mode;
    lock.lock();
    try {
      do {
        // This nested call relocks the lock already held, which a ReentrantLock allows.
        Segment segment = getSegment(nextSeq);
        if (segment == null) {
          return;
        }
        int available = segment.isComplete() ? 1 : 0;
        if (mode == 0) {
          if (available == 0) {
            return;
          }
          // A full queue stops the flush and leaves the segment pending for a later call.
          available = output.remainingCapacity();
        }
        if (mode == 0) {
          if (available <= 0) {
            return;
          }
          pending.remove(nextSeq);
          nextSeq++;
          output.offer(segment);
        }
      } while (mode == 0);
    } finally {
      lock.unlock();
    }
  }

}
