package com.elrorio.util.filter;

import java.util.regex.Pattern;

public class RegexFilterFactory implements FilterFactory
{

	private int flags;

	public static boolean inverted;


	public RegexFilterFactory(int flags)
	{
		this.flags = flags;
	}


	public RegexFilterFactory()
	{
		this(0);
	}


	@Override
	public Filter createFilter(String pattern) throws FilterException
	{
		try
		{
			return new RegexFilter(Pattern.compile(pattern, flags));
		}
		catch (Exception e)
		{
			throw new FilterException(e);
		}
	}


	public RegexFilterFactory caseInsensitive()
	{
		flags |= Pattern.CASE_INSENSITIVE;

		return this;
	}
}
