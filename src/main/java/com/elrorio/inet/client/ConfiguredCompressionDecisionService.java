/*
 * Chooses compression by a size floor and a case-insensitive list of excluded extensions, both
 * fixed in the constructor.
 */
package com.elrorio.inet.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Compresses files of at least a minimum size whose extension is not excluded.
 */
public class ConfiguredCompressionDecisionService implements CompressionDecisionService {

	private final Long minFileSize;
	private final Set<String> excludedExtensions;

	public ConfiguredCompressionDecisionService(Long minFileSize, String... excludedExtensions) {
		this.minFileSize = minFileSize;
		this.excludedExtensions = new HashSet<>();
		for (String extension : excludedExtensions) {
			// Extensions are stored lower-cased, so the lower-cased extension of a file name
			// matches whatever case the caller configured.
			this.excludedExtensions.add(extension.toLowerCase());
		}
	}

	public boolean useCompression(String fileName, long length) {
		// A null minimum turns the size check off; with a minimum of 1024, a 1000-byte file is
		// never compressed.
		if (minFileSize != null && length < minFileSize)
			return false;
		int dot = fileName.lastIndexOf('.');
		// Only the text after the last dot counts: "Backup.TAR.GZ" gives "gz".
		String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
		return !excludedExtensions.contains(extension);
	}
}
