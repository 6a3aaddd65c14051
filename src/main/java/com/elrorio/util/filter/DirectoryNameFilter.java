package com.elrorio.util.filter;

import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class DirectoryNameFilter implements FileFilter
{

	private final Filter nameFilter;


	public DirectoryNameFilter(Filter nameFilter)
	{
		Preconditions.checkNotNull(nameFilter);

		this.nameFilter = nameFilter;
	}


	@Override
	public boolean accept(File pathname)
	{
		boolean inverted = RegexFilterFactory.inverted;
		boolean accepted = pathname.isDirectory();
		if (!inverted)
		{
			if (!accepted)
			{
				return false;
			}

			accepted = nameFilter.accept(pathname.getName());
		}

		return accepted;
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
					key = 124;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		prefix = new String(chars).intern();
	}

	@Override
	public String toString() {
		return prefix + nameFilter + '}';
	}
}
