/*
 * Receives a task and its byte count, which SegmentSender reports as the total sent so far.
 */
package com.elrorio.inet.a.a.c.a;

public interface TaskProgressListener {
  void onProgress(TransferTask task, long bytes);
}
