/*
 * Records a start time in milliseconds and reports the time since then; the start time is read
 * directly from the public field or through toString.
 */
package com.elrorio.util;

public class ElapsedTimer {

    
    public final long startTime;
	private static final String label;
	static {
		// decodes the label prefix used by toString()
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	};

    /**
     * The start value should be in the same milliseconds-since-epoch scale as
     * System.currentTimeMillis, or elapsed() returns a meaningless difference.
     */
    public ElapsedTimer(long start) {
        startTime = start;
    }

    
    public ElapsedTimer() {
        this(System.currentTimeMillis());
    }

    
    /**
     * Computes the current time minus startTime, so a start of 1000 read at 1250 gives 250.
     */
    public long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    
    @Override
    public String toString() {
		return label + startTime + '}';
	}
}
