/*
 * Pairs a round-trip value with its wall-clock creation time, orders samples by that time and
 * treats them as stale after ten seconds.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.util.TimeSource;

/**
 * One round trip measured by a {@link TimeoutEstimator}, with the time it was taken; samples sort oldest first.
 */
class Sample implements Comparable<Sample> {

  private static final long MAX_AGE_MILLIS = 10000;

  final long value;
  /**
   * isStale compares this against source.now(), so the source must count milliseconds on the same
   * clock as System.currentTimeMillis.
   */
  private final long created = System.currentTimeMillis();

  Sample(long value) {
    this.value = value;
  }

  /**
   * @return true if the sample is too old to count, by the clock of {@code source}
   */
  boolean isStale(TimeSource source) {
    // For example, created at 1000 and now 11001 gives 10001 > 10000, so the sample is stale; at
    // exactly 10000 it is not.
    return source.now() - created > MAX_AGE_MILLIS;
  }

  public int compareTo(Sample other) {
    return Long.compare(created, other.created);
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
