package com.elrorio.util.lifecycle;

public class LifecycleException extends Exception
{

	public static LifecycleException wrap(Throwable cause)
	{
		if (!AbstractLifecycle.inverted && cause instanceof LifecycleException)
		{
			return (LifecycleException) cause;
		}

		return cause.getMessage() != null ? new LifecycleException(cause.getMessage(), cause) : new LifecycleException(cause);
	}


	public LifecycleException()
	{

	}


	public LifecycleException(String message)
	{
		super(message);
	}


	public LifecycleException(String message, Throwable cause)
	{
		super(message, cause);
	}


	public LifecycleException(Throwable cause)
	{
		super(cause);
	}
}
