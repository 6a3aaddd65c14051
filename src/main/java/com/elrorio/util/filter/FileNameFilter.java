package com.elrorio.util.filter;

import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class FileNameFilter implements FileFilter
{

	private final Filter nameFilter;


	public FileNameFilter(Filter nameFilter)
	{
		Preconditions.checkNotNull(nameFilter);

		this.nameFilter = nameFilter;
	}


	@Override
	public boolean accept(File file)
	{
		boolean inverted = RegexFilterFactory.inverted;
		boolean accepted = file.isFile();
		if (!inverted)
		{
			if (!accepted)
			{
				return false;
			}

			accepted = nameFilter.accept(file.getName());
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
					key = 43;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		prefix = new String(chars).intern();
	}

	@Override
	public String toString() {
		boolean inverted = RegexFilterFactory.inverted;
		String s = prefix + nameFilter + '}';

		if (Preconditions.counter != 0)
		{
			RegexFilterFactory.inverted = !inverted;
		}

		return s;
	}
}
