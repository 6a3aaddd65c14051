/*
 * Wall-clock deadline helpers in milliseconds, and a sleep that turns interruption into
 * InterruptedIOException while keeping the interrupt flag set.
 */
package com.elrorio.inet.a.a.c.a;

import java.io.InterruptedIOException;

class TimeUtil {

  static long deadlineAfter(long millis) {
    return System.currentTimeMillis() + millis;
  }

  static boolean isExpired(long deadline) {
    // A deadline that has been reached exactly already counts as expired.
    return System.currentTimeMillis() >= deadline;
  }

  static void sleep(long millis) throws InterruptedIOException {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException();
    }
  }
}
