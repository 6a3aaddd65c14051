/*
 * The common contract for send and receive transfers, which an external caller drives by calling
 * process and stops by calling finish.
 */
package com.elrorio.inet.a.a.c.a;

import java.io.IOException;

/**
 * One transfer over the data channel, sending or receiving.
 */
public interface TransferTask {

  /**
   * SegmentSender registers and sends its messages under this id.
   */
  int getId();

  /**
   * Runs the transfer to its end, reporting progress to {@code listener}.
   */
  void process(TaskProgressListener listener) throws IOException;

  /**
   * Stops the transfer.
   */
  void finish();
}
