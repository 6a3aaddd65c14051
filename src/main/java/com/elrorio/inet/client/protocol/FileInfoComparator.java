/*
 * Sorts listings with directories ahead of files, and each group by case-sensitive name.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.inet.transfer.session.FileInfo;

import java.util.Comparator;

/**
 * Listing order: directories first, then by name.
 */
public class FileInfoComparator implements Comparator<FileInfo> {

	public int compare(FileInfo a, FileInfo b) {
		if (a.isDirectory() != b.isDirectory())
			return a.isDirectory() ? -1 : 1;
		// String.compareTo orders by char value, so "B" sorts before "a".
		return a.name.compareTo(b.name);
	}
}
