package com.elrorio.inet.client.protocol;

import com.elrorio.inet.transfer.session.SessionRecord;

import java.util.Comparator;

/**
 * Listing order: directories first, then by name.
 */
public class FileInfoComparator implements Comparator<SessionRecord> {

	public int compare(SessionRecord a, SessionRecord b) {
		if (a.isDirectory() != b.isDirectory())
			return a.isDirectory() ? -1 : 1;
		return a.name.compareTo(b.name);
	}
}
