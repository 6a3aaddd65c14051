package com.elrorio.util.lifecycle;

import com.elrorio.util.functional.Consumer;

public class CloseAction extends Consumer<Lifecycle<?>>
{
	@Override
	public void accept(Lifecycle<?> lifecycle)
	{
		lifecycle.close();
	}
}
