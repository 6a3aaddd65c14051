package com.elrorio.util.filter;

import java.util.regex.Pattern;

public class RegexFilter implements Filter
{

	private final Pattern pattern;


	public RegexFilter(Pattern pattern)
	{
		this.pattern = pattern;
	}


	@Override
	public boolean accept(String text)
	{
		return pattern.matcher(text).matches();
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
					key = 30;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 121;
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
