package com.elrorio.util.lifecycle;

import com.elrorio.util.functional.Consumer;

public class StopAction extends Consumer<Lifecycle<?>>
{
	@Override
	public void accept(Lifecycle<?> lifecycle)
	{
		lifecycle.stop();
	}
}
