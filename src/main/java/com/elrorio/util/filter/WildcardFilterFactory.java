package com.elrorio.util.filter;

import com.elrorio.util.WildcardPattern;

public class WildcardFilterFactory implements FilterFactory
{

	public Filter createFilter(String text) throws FilterException
	{
		try
		{
			return new WildcardFilter(new WildcardPattern(text));
		}
		catch (Exception e)
		{
			throw new FilterException(e);
		}
	}
}
