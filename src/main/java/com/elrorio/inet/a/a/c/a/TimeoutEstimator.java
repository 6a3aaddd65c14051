/*
 * Keeps a sorted window of round-trip samples and derives from it an average and a timeout, then
 * counts consecutive normal and spike results. Calls enter through record, which hands the
 * duration to the current State. The package-level recordFrom and evaluateFrom reach the two
 * private paths: addSample fills the window and switches the state to ESTIMATING, and evaluate
 * updates the window, drops stale samples and classifies the value. average, timeout and both
 * counters are shared by these steps, and evaluation needs at least one sample because it reads
 * samples.get(0).
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.util.TimeSource;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TimeoutEstimator {
	private static final int WINDOW_SIZE = 5;
	private static final long MIN_TIMEOUT = 10_000;
	private final long maxTimeout;
	private final TimeSource source;
	private final List<Sample> samples;
	private State state;

	private long average;
	private long timeout;
	private int normalCount;
	private int spikeCount;
	private static final String[] LABELS;

	// toString labels are kept XOR-encoded
	static {
		String[] encoded = {"", "", "", "", "", "", "", ""};
		LABELS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
					case 0: key = 14; break;
					case 1: key = 64; break;
					case 2: key = 22; break;
					case 3: key = 57; break;
					default: key = 60; break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			LABELS[index] = new String(chars).intern();
		}
	}

	public TimeoutEstimator(long maxTimeout, TimeSource source) {
		this.maxTimeout = maxTimeout;
		this.source = source;
		this.samples = new LinkedList<>();
		this.state = State.COLLECTING;
	}

	public void record(long duration) {
		state.handle(this, duration);
	}

	public int getNormalCount() {
		return normalCount;
	}

	public int getSpikeCount() {
		return spikeCount;
	}

	@Override
	public String toString() {
		return LABELS[6] + maxTimeout +
			LABELS[7] + source +
			LABELS[4] + samples +
			LABELS[5] + state +
			LABELS[0] + average +
			LABELS[3] + timeout +
			LABELS[1] + normalCount +
			LABELS[2] + spikeCount +
			'}';
	}

	private void addSample(long value) {
		Sample sample = new Sample(value);
		samples.add(sample);
		// When Config.mode is 0, average and timeout stay unset until the fifth sample arrives,
		// and only then does the state change to ESTIMATING; samples 100, 200, 300, 400, 500 give
		// average 300.
		Collections.sort(samples);

		if (Config.mode == 0) {
			if (!isFull()) {
				return;
			}

			recomputeAverage();
			updateTimeout();
		}

		state = State.ESTIMATING;
	}

	private void evaluate(long roundTrip) {
		updateWindow(roundTrip);
		pruneSamples();
		classify(roundTrip);
	}

	private boolean isFull() {
		int size = samples.size();
		if (Config.mode == 0) {
			// In mode 0 the window counts as full only at exactly WINDOW_SIZE samples, mapped to 1
			// so the low-bit test below returns true.
			size = size == WINDOW_SIZE ? 1 : 0;
		}
		return (size & 1) != 0;
	}

	private void updateWindow(long newValue) {
		int mode = Config.mode;
		Sample  oldest = samples.get(0);
		long threshold;
		int compareValue;

		compareValue = newValue < oldest.value ? -1 : newValue == oldest.value ? 0 : 1;

		if (mode == 0) {
			// A value is swapped in only if it sorts below the first sample and also stays under
			// average plus timeout; with average 300 and timeout 10000 the limit is 10300. Only
			// the average is recomputed here, not the timeout.
			if (compareValue >= 0) {return;}
			threshold = average + timeout;
			compareValue = newValue < threshold ? -1 : newValue == threshold ? 0 : 1;
		}
		if (mode == 0) {
			if (compareValue < 0) {
				samples.remove(0);
				samples.add(new Sample(newValue));
			} else {
				return;
			}
		}
		Collections.sort(samples);
		recomputeAverage();
	}

	private void pruneSamples() {
		int mode = Config.mode;

		// Iterating a copy lets stale samples be removed from the live list without disturbing the
		// loop.
		for (Sample sample : new LinkedList<>(samples)) {
			boolean condition;

			condition = sample.isStale(source);

			if (mode == 0) {
				if (!condition)
					continue;
				// The last remaining sample is never removed, which keeps samples.get(0) and the
				// division in recomputeAverage working.
				condition = samples.size() > 1;
			}

			if (mode == 0)
				if (condition)
					samples.remove(sample);
			if (mode!= 0)
				break;
		}
	}

	private void classify(long roundTrip) {
		// The counters track runs: a spike zeroes normalCount and a normal value zeroes
		// spikeCount.
		if (roundTrip > average + timeout) {
			incrementSpikes();
			if (Config.mode == 0) {return;}
		}
		incrementNormals();
	}

	private void incrementSpikes() {
		spikeCount++;
		normalCount = 0;
	}

	private void incrementNormals() {
		normalCount++;
		spikeCount = 0;
	}

	private void recomputeAverage() {
		long sum = 0, count = 0;
		int mode = Config.mode;
		for (Sample sample : samples) {
			sum += sample.value;
			count++;

			if (mode != 0) {
				return;
			}

			if (mode != 0) {
				break;
			}
		}
		// Integer division truncates, so 100 and 201 average to 150; an empty window would make
		// count 0 and throw ArithmeticException.
		average = sum / count;
	}


  private void updateTimeout() {
    // Five times the average, capped at maxTimeout and raised to at least 10000: average 1000
    // gives 10000, average 3000 with maxTimeout 12000 gives 12000. If maxTimeout is below
    // MIN_TIMEOUT, the minimum wins.
    timeout = Math.max(Math.min(average * 5, maxTimeout), MIN_TIMEOUT);
  }

  static void recordFrom(TimeoutEstimator estimator, long value) {
    estimator.addSample(value);
  }

  static void evaluateFrom(TimeoutEstimator estimator, long value) {
    estimator.evaluate(value);
  }
}
