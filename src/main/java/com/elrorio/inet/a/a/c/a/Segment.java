/*
 * Collects a segment's chunks in slots by offset and counts the distinct ones. getMissing lists
 * the empty slots, and writeTo concatenates the chunks in offset order. Every method is
 * synchronized so that adding and reading on different threads see one consistent count.
 */
package com.elrorio.inet.a.a.c.a;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The chunks of one segment as they arrive; chunks are numbered 0 to size-1 within the segment.
 */
class Segment {

  private final int index;
  private final byte[][] chunks;
  private int received;

  Segment(int index, int size) {
    this.index = index;
    this.chunks = new byte[size][];
  }

  int getIndex() {
    return index;
  }

  /**
   * @return true if the chunk is new
   */
  synchronized boolean addData(int offset, byte[] data) {
    // Out-of-range and duplicate offsets are rejected, so received counts each slot once;
    // isComplete and the size of getMissing's array rely on that.
    if (offset < 0 || offset >= chunks.length || chunks[offset] != null) {
      return false;
    }
    chunks[offset] = data;
    received++;
    return true;
  }

  synchronized boolean isComplete() {
    return received == chunks.length;
  }

  synchronized int[] getMissing() {
    // For example, with size 4 and chunks 0 and 2 held, the array has 2 entries and is filled with
    // [1, 3].
    int[] missing = new int[chunks.length - received];
    int n = 0;
    for (int i = 0; i < chunks.length; i++) {
      if (chunks[i] == null) {
        missing[n++] = i;
      }
    }
    return missing;
  }

  /**
   * Call this only once the segment is complete, because an empty slot is null here.
   */
  synchronized void writeTo(OutputStream out) throws IOException {
    for (byte[] chunk : chunks) {
      out.write(chunk);
    }
  }
}
