package com.elrorio.util.filter;

import com.elrorio.util.WildcardPattern;

public class WildcardFilterFactory implements FilterFactory
{

	public Filter createFilter(String pattern) throws FilterException
	{
		try
		{
			return new WildcardFilter(new WildcardPattern(pattern));
		}
		catch (Exception e)
		{
			throw new FilterException(e);
		}
	}
}
