/*
 * Each constant passes a round trip to a static method of TimeoutEstimator. Which method runs
 * depends on the state the estimator holds: COLLECTING records the value, and ESTIMATING evaluates
 * it.
 */
package com.elrorio.inet.a.a.c.a;

/**
 * What a {@link TimeoutEstimator} does with a new round trip: collect it until the first window is full, then
 * weigh it against the window.
 */
enum State {
  COLLECTING {
    void handle(TimeoutEstimator estimator, long value) {
      TimeoutEstimator.recordFrom(estimator, value);
    }
  },
  ESTIMATING {
    void handle(TimeoutEstimator estimator, long value) {
      TimeoutEstimator.evaluateFrom(estimator, value);
    }
  };

  abstract void handle(TimeoutEstimator estimator, long value);
}
