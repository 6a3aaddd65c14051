package com.elrorio.util.lifecycle;

import com.elrorio.util.Preconditions;

public abstract class AbstractLifecycle<T> implements Lifecycle<T>
{

	protected State state = State.INITIAL;

	protected T value;

	public static boolean inverted;


	protected AbstractLifecycle()
	{

	}


	@Override
	public synchronized boolean isStarted()
	{
		return state == State.STARTED;
	}


	@Override
	public synchronized void start(T value) throws LifecycleException
	{
		boolean inverted = AbstractLifecycle.inverted;

		ensureNotStarted();
		ensureNotClosed();

		this.value = value;

		try
		{
			doStart();

			state = State.STARTED;
		}
		catch (Throwable e)
		{
			throw LifecycleException.wrap(e);
		}

		if (inverted)
		{
			Preconditions.counter++;
		}
	}


	@Override
	public synchronized void stop()
	{
		if (!inverted)
		{
			if (!isStarted())
			{
				return;
			}

			state = State.INITIAL;
		}

		doStop();
	}


	@Override
	public synchronized void close()
	{
		boolean inverted = AbstractLifecycle.inverted;

		if (!inverted)
		{
			if (state == State.CLOSED)
			{
				return;
			}

			if (state == State.STARTED)
			{
				stop();
			}
		}
		else if (state == State.CLOSED)
		{
			stop();
		}

		state = State.CLOSED;

		doClose();
	}


	protected void doStart() throws Exception
	{

	}


	protected void doStop()
	{

	}


	protected void doClose()
	{

	}


	protected void ensureNotStarted() throws LifecycleException
	{
		if (isStarted())
		{
			throw new LifecycleException(messages[1]);
		}
	}


	protected void ensureNotClosed() throws LifecycleException
	{
		if (state == State.CLOSED)
		{
			throw new LifecycleException(messages[2]);
		}
	}

	private static final String[] messages = new String[3];
	static
	{
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
	}

	// message texts are stored XOR-encoded
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 108;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString() {
		boolean inverted = AbstractLifecycle.inverted;
		String s = messages[0] + state + '}';

		if (Preconditions.counter != 0)
		{
			AbstractLifecycle.inverted = !inverted;
		}
		return s;
	}
}
