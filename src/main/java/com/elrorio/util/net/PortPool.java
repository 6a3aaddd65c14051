/*
 * Hands out ports from a range, tracking used ones in a BitSet where bit i stands for port minPort
 * + i. allocate takes the lowest clear bit and release clears one; changing the range re-bases the
 * set through resize, which must run while the old minPort is still stored. The getters, setters,
 * allocate and release lock on the pool, and resize is only called from those setters.
 */
package com.elrorio.util.net;

import com.elrorio.util.Preconditions;

import java.util.BitSet;

/**
 * Utility class to manage the allocation and release of ports within a range, <code>1</code> to
 * <code>65535</code> by default.  When allocated, ports are marked as used and considered unavailable
 * until they are released.
 */
public class PortPool
{
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 1;

    private int minPort;
    private int maxPort;
    /**
     * Holds offsets from minPort, not port numbers; with minPort 1000, port 1003 is bit 3.
     */
    private BitSet allocated;
	/**
	 * Messages for the range checks and for exhaustion, plus toString fragments, filled once in
	 * the static block.
	 */
	private static final String[] STRINGS;

    public PortPool(int minPort, int maxPort)
    {
        Preconditions.checkRange(minPort, MIN_PORT, MAX_PORT, STRINGS[3]);
        Preconditions.checkRange(maxPort, MIN_PORT, MAX_PORT, STRINGS[3]);
        Preconditions.checkGreaterOrEqual(maxPort, minPort, STRINGS[3]);

        this.minPort = minPort;
        this.maxPort = maxPort;
        // The size is only an initial hint; BitSet grows when higher bits are set.
        this.allocated = new BitSet(maxPort - minPort);
    }

    public PortPool()
    {
        this(MIN_PORT, MAX_PORT);
    }

    public synchronized int getMinPort()
    {
        return minPort;
    }

    public synchronized void setMinPort(int minPort)
    {
        Preconditions.checkRange(minPort, MIN_PORT, MAX_PORT, STRINGS[4]);
        Preconditions.checkGreaterOrEqual(maxPort, minPort, STRINGS[4]);
        // resize maps old bits with the old minPort, so the field changes only afterwards; e.g.
        // min 1000 with ports 1000 and 1005 used, setMinPort(1003) drops 1000 and keeps 1005 as
        // bit 2.
        resize(minPort, maxPort);
        this.minPort = minPort;
    }

    public synchronized int getMaxPort()
    {
        return maxPort;
    }

    public synchronized void setMaxPort(int maxPort)
    {
        Preconditions.checkRange(maxPort, MIN_PORT, MAX_PORT, STRINGS[4]);
        Preconditions.checkGreaterOrEqual(maxPort, minPort, STRINGS[4]);
        // Shrinking forgets allocations above the new maximum, so after a later widening those
        // ports can be handed out again.
        resize(minPort, maxPort);
        this.maxPort = maxPort;
    }

    public synchronized void setRange(int minPort, int maxPort)
    {
        Preconditions.checkRange(minPort, MIN_PORT, MAX_PORT, STRINGS[3]);
        Preconditions.checkRange(maxPort, MIN_PORT, MAX_PORT, STRINGS[3]);
        Preconditions.checkGreaterOrEqual(maxPort, minPort, STRINGS[3]);
        resize(minPort, maxPort);
        this.minPort = minPort;
        this.maxPort = maxPort;
    }

	public synchronized int allocate() throws PoolExhaustedException
	{
		// Lowest free offset first, so a released port is reused before any higher one.
		int available = allocated.nextClearBit(0);
		// nextClearBit returns the range size once every offset is taken; min 1000 and max 1002
		// give size 3, and with bits 0 to 2 set it returns 3.
		if(available == maxPort - minPort + 1) throw new PoolExhaustedException(STRINGS[5]);
		allocated.set(available, true);
		return minPort + available;
	}

    public synchronized void release(int port)
    {
        // No range check here: a port below minPort gives a negative offset and BitSet throws
        // IndexOutOfBoundsException, while releasing a free port or one above the range changes
        // nothing.
        int offset = port - minPort;
        allocated.set(offset, false);
    }

	@Override
	public String toString()
	{
		// BitSet's own text lists set offsets such as {0, 2}, not port numbers.
		return (new StringBuilder()).append(STRINGS[0]).append(minPort).append(STRINGS[2]).append(maxPort).append(STRINGS[1]).append(allocated).append('}').toString();
	}

	// keeps only the allocated ports that fall inside the new range, re-based on the new minimum
	private void resize(int newMin, int newMax)
    {
        BitSet next = new BitSet(newMax - newMin);

        // size() is the BitSet's capacity in bits, which covers every set index, so no allocated
        // bit is missed.
        int lastBit = allocated.size();
        for(int i = 0; i < lastBit; i++)
        {
            if(!allocated.get(i)) continue;
            int port = minPort + i;
            if(port < newMin || port > newMax) continue;
            // Re-bases on newMin; with old min 1000 and new min 990, port 1005 moves from bit 5 to
            // bit 15.
            next.set(port - newMin, true);
        }

        allocated = next;
    }
    static
    {
        String as[] = new String[6];
        char ac[] = "".toCharArray();
        int l = ac.length;
        char ac1[] = ac;
        for(int i = 0; l > i; i++)
        {
            char c = ac1[i];
            ac1[i] = (char)(c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s = (new String(ac1)).intern();
        as[0] = s;
        char ac2[] = "".toCharArray();
        int k1 = ac2.length;
        char ac3[] = ac2;
        for(int j = 0; k1 > j; j++)
        {
            char c1 = ac3[j];
            ac3[j] = (char)(c1 ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s1 = (new String(ac3)).intern();
        as[1] = s1;
        char ac4[] = "".toCharArray();
        int j1 = ac4.length;
        char ac5[] = ac4;
        for(int k = 0; j1 > k; k++)
        {
            char c2 = ac5[k];
            ac5[k] = (char)(c2 ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s2 = (new String(ac5)).intern();
        as[2] = s2;
        char ac6[] = "".toCharArray();
        int l1 = ac6.length;
        char ac7[] = ac6;
        for(int m = 0; l1 > m; m++)
        {
            char c3 = ac7[m];
            ac7[m] = (char)(c3 ^ (m % 5 != 0 ? m % 5 != 1 ? m % 5 != 2 ? m % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s3 = (new String(ac7)).intern();
        as[3] = s3;
        char ac8[] = "".toCharArray();
        int i2 = ac8.length;
        char ac9[] = ac8;
        for(int i1 = 0; i2 > i1; i1++)
        {
            char c4 = ac9[i1];
            ac9[i1] = (char)(c4 ^ (i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s4 = (new String(ac9)).intern();
        as[4] = s4;
        char ac10[] = "".toCharArray();
        int j2 = ac10.length;
        char ac11[] = ac10;
        for(int j2z = 0; j2 > j2z; j2z++)
        {
            char c5 = ac11[j2z];
            ac11[j2z] = (char)(c5 ^ (j2z % 5 != 0 ? j2z % 5 != 1 ? j2z % 5 != 2 ? j2z % 5 != 3 ? 102 : 87 : 119 : 116 : 78));
        }

        String s5 = (new String(ac11)).intern();
        as[5] = s5;
        STRINGS = as;
    }
}
