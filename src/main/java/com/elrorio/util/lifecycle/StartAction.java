package com.elrorio.util.lifecycle;

import com.elrorio.util.functional.Consumer;

public class StartAction<T> extends Consumer<Lifecycle<T>>
{

	public static <T> StartAction<T> of(T value)
	{
		return new StartAction<T>(value);
	}


	private final T value;


	public StartAction(T value)
	{
		this.value = value;
	}


	@Override
	public void accept(Lifecycle<T> lifecycle)
	{
		try
		{
			lifecycle.start(value);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
