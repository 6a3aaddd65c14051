package com.elrorio.util.filter;

public class AcceptAllFilter implements Filter
{

	public boolean accept(String text)
	{
		return true;
	}
}
