package com.elrorio.util;

import java.io.File;
import java.util.Enumeration;

/**
 * This class provides a concrete implementation of the java.util.Enumeration interface that
 * iterates over a directory hierarchy and returns filter matching java.io.File objects.
 *
 */
public class FileEnumerator
	implements Enumeration
{
	//Implementation Specific Statics
	static boolean verbose = false;
	public static int maxDepth = 100;
	public static int maxEntries = 1000;

	//Enumeration State
	String rootPath = null;
	String currentPath = null;
	int depth = 0;
	int entryIndexes [] = new int[maxDepth];
	boolean recursive;
	boolean includeDirectories;
	boolean matchFullPath;
	String pattern;
	boolean hasPending = false;
	File nextFile = null;
	boolean advanceNeeded = true;

	//Listing of the current directory
	String entries[] = null;

/**
 * Creates a new FileEnumerator that searches the specified path for files and/or directories
 * whose names match the given pattern.
 * @param startDir The directory in which to begin the search for matching files and/or directories.
 * @param pattern The wildcard expression that each file name must match against.
 * The pattern must conform to the following syntax:
 *
 * <pattern>          ::= <name-component>                       // base case
 * 					   | <name-component> '|' <pattern>      // recursive case
 *
 * The Enumeration supports the following name matching facilities:
 *  1. The single character wild card: ?
 *  2. The multi - character wild card: *
 *  3. Pattern chaining by the '|' character
 * @param recursive If true, the enumerator will search the tree recursively.
 * @param includeDirectories If true, the enumerator will also return the directories it encounters.
 * Otherwise it will only return files.
 * @param matchFullPath If true, the enumerator will match the file pattern against each file's path.
 * Otherwise, it will only match the file name component.
 */
	public FileEnumerator(String startDir, String pattern, boolean recursive, boolean includeDirectories, boolean matchFullPath)
	{

		//Canonicalize the root path
		File startRef = new File(startDir);
		try
		{
			rootPath = startRef.getCanonicalPath();
		}
		catch (Exception e)
		{
			System.err.println(FileEnumerator.getString(6));
			rootPath = startRef.getAbsolutePath();
		}
		currentPath = rootPath;

		//Initialize the indexing stack
		for (int i = 0; i < maxDepth; i++ )
		{
			entryIndexes[i] = 0;
		}

		//Setup the core traversal state
		this.pattern = new String(pattern);
		this.recursive = recursive;
		this.includeDirectories = includeDirectories;
		this.matchFullPath = matchFullPath;

		//Grab the core work set
		File rootDir = new File(rootPath);
		entries = rootDir.list();

		/**************** Setup Diagnostics *******************/
		if (verbose)
		{
			try
			{
				System.out.print(FileEnumerator.getString(0) + rootDir.getCanonicalPath());
			}
			catch (Exception e)
			{
				System.err.println(FileEnumerator.getString(6));
				System.out.println(FileEnumerator.getString(8) + rootDir.getAbsolutePath());
			}
			System.out.print((recursive) ? FileEnumerator.getString(5) : "");
			System.out.print((includeDirectories) ? FileEnumerator.getString(3) : "");
			System.out.print((matchFullPath) ? FileEnumerator.getString(2) : "");
			System.out.print(FileEnumerator.getString(1));
			System.out.print(entries.length);
			System.out.println(FileEnumerator.getString(7));
			System.out.println(FileEnumerator.getString(4) + pattern);
		}
		/***************** Diagnostics Done ******************/


	}

	/**
	 * Retrieves the next java.io.File element of this enumerator.
	 * If all of the files have been retrieved, null is returned.
	 */
	public Object nextElement()
	{
		if (advanceNeeded)
		{
			advance();
		}
		advanceNeeded = true;
		return nextFile;
	}

	/**
	 * Returns true if there are more java.io.File elements remaining; false otherwise.
	 */
	public boolean hasMoreElements()
	{
		if (advanceNeeded)
		{
			advance();
		}
		return hasPending;
	}

	/**
	 * Advances the enumeration to the next java.io.File element, as controlled by the full path
	 * matching and the recursive and includeDirectories flags.
	 */
	private void advance()
	{
		if (verbose)
		{
			System.out.println(FileEnumerator.getString(13) + currentPath);
		}

		while (advanceNeeded && (depth != -1))
		{
			if (verbose)
			{
				System.out.println(FileEnumerator.getString(10) + currentPath);
				System.out.println(FileEnumerator.getString(11) + Integer.toString(depth));
				System.out.println(FileEnumerator.getString(4) + pattern);
				System.out.println(FileEnumerator.getString(9) + Integer.toString(entryIndexes[depth]));
			}
			//Step up one directory on Stop Condition (also when the directory could not be listed)
			if (entries == null || entryIndexes[depth] == entries.length)
			{
				depth--;
				if (depth >= 0)
				{
					if (currentPath.endsWith(File.separator))
					{
						currentPath = currentPath.substring(0, currentPath.length() - File.separator.length());
					}
					currentPath = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
					entries = (new File(currentPath)).list();
					continue;
				}
				else
				{
					break;
				}
			}

			String fileName = entries[entryIndexes[depth]];
			File file = new File(currentPath + File.separator + entries[entryIndexes[depth]]);

			if (verbose)
			{
				System.out.println(FileEnumerator.getString(12) + currentPath +
						File.separator + entries[entryIndexes[depth]]);
			}
			boolean isDir = file.isDirectory();

			if (isDir)
			{
				if (!recursive && !includeDirectories)
				{
					//Directories are neither searched nor returned
					entryIndexes[depth] += 1;
					continue;
				}
				if (recursive && !includeDirectories)
				{
					//  Recurse into the directory without returning it
					try
					{
						currentPath = file.getAbsolutePath();
					}
					catch (Exception e)
					{
						System.err.println(FileEnumerator.getString(6));
						currentPath = file.getAbsolutePath();
					}
					entryIndexes[depth] += 1;
					depth++;
					entryIndexes[depth] = 0;
					entries = (new File(currentPath)).list();
					continue;
				}
				if (!recursive)
				{
					//Return the directory without recursing into it
					entryIndexes[depth] += 1;
					nextFile = file;
					advanceNeeded = false;
					hasPending = true;
					return;
				}
				//Return the directory and recurse into it
				try
				{
					currentPath = file.getAbsolutePath();
				}
				catch (Exception e)
				{
					currentPath = file.getAbsolutePath();
				}
				entryIndexes[depth] += 1;
				nextFile = file;
				advanceNeeded = false;
				hasPending = true;
				depth++;
				entryIndexes[depth] = 0;
				entries = (new File(currentPath)).list();
				return;
			}
			boolean match = matchFullPath ? matchesPattern(pattern, file.getPath()) :
					matchesPattern(pattern, file.getName());
			if (match)
			{
				entryIndexes[depth] += 1;
				nextFile = file;
				advanceNeeded = false;
				hasPending = true;
				return;
			}
			else
			{
				entryIndexes[depth] += 1;
				continue;
			}
		}
		if (depth == -1)
		{
			hasPending = false;
			nextFile = null;
		}
		advanceNeeded = false;
	}

	public static boolean matchesPattern(String pattern, String str)
	{
		int pi = 0, si = 0;
		while (true)
		{
			boolean endOfString = (si >= str.length());
			boolean endOfAlternative = ((pi >= pattern.length()) || (pattern.charAt(pi) == '|'));
			if (endOfString && !endOfAlternative && pattern.charAt(pi) == '*')
			{
				pi++;
				continue;
			}

			if (endOfString && endOfAlternative)
			{
				return true;
			}

			if (endOfString || endOfAlternative)
			{
				//Try the next '|' separated alternative from the start of the string
				pi = pattern.indexOf('|', pi);
				if (pi == -1)
				{
					return false;
				}
				pi++;
				si = 0;
			}
			else
			if (pattern.charAt(pi) == '?')
			{
				pi++;
				si++;
			}
			else
			if (pattern.charAt(pi) == '*')
			{
				pi++;
				int end = pattern.indexOf('|', pi);
				String rest = (end == -1) ? pattern.substring(pi) : pattern.substring(pi, end);
				for (int i = str.length(); i >= si; i--)
				{
					if (matchesPattern(rest, str.substring(i)))
					{
						return true;
					}
				}
				pi = pattern.indexOf('|', pi);
				if (pi == -1)
				{
					return false;
				}
				pi++;
				si = 0;
			}
			else
			if (pattern.charAt(pi) == str.charAt(si))
			{
				pi++;
				si++;
			}
			else
			{
				pi = pattern.indexOf('|', pi);
				if (pi == -1)
				{
					return false;
				}
				pi++;
				si = 0;
			}
		}
	}

	// Message strings, stored XOR-encoded
	private static final String [] strings;
	static
		{
			String [] s = new String[14];
			char[] v;

			//:0
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[0] = new String(v).intern();

			//:1
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[1] = new String(v).intern();

			//:2
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[2] = new String(v).intern();

			//:3
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[3] = new String(v).intern();

			//:4
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[4] = new String(v).intern();

			//:5
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[5] = new String(v).intern();

			//:6
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[6] = new String(v).intern();

			//:7
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[7] = new String(v).intern();

			//:8
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[8] = new String(v).intern();

			//:9
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[9] = new String(v).intern();

			//:10
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[10] = new String(v).intern();

			//:11
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[11] = new String(v).intern();

			//:12
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[12] = new String(v).intern();

			//:13
			v = "".toCharArray();
			for (int v0 = 0; v0 < v.length; v0++) v[v0] ^= xorKey(v0);
			s[13] = new String(v).intern();

			strings = s;
		}

			private static char xorKey(int index)
			{
				switch (index % 5)
				{
					case 0: return (char) 40;
					case 1: return (char) 108;
					case 2: return (char) 1;
					case 3: return (char) 94;
					default: return (char) 120;
				}
			}

			private static final String getString(int key)
			{
				return strings[key];
		}
}
