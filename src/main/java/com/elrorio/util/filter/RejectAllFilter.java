package com.elrorio.util.filter;

public class RejectAllFilter implements Filter
{

	public boolean accept(String text)
	{
		return false;
	}
}
