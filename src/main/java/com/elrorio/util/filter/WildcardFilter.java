package com.elrorio.util.filter;

import com.elrorio.util.WildcardPattern;

public class WildcardFilter implements Filter
{

	private final WildcardPattern pattern;


	public WildcardFilter(WildcardPattern pattern)
	{
		this.pattern = pattern;
	}


	public WildcardFilter(String pattern)
	{
		this(new WildcardPattern(pattern));
	}


	@Override
	public boolean accept(String text)
	{
		return pattern.matches(text);
	}

	private static final String prefix;

	// the prefix text is stored XOR-encoded
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 58;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		prefix = new String(chars).intern();
	}

	@Override
	public String toString() {
		return prefix + pattern + '}';
	}
}
