package com.elrorio.filetransfer;

import java.util.Date;

/**
 * Compares remote files by file date.
 */
public class FileTransferRemoteSort$FileDateComparator extends FileTransferRemoteComparator {
	/**
	 * Compares two data objects passed to this method by file date value of
	 * them.
	 * 
	 * @param object
	 *            first object to compare by file date.
	 * @param object1
	 *            second object to compare by file date.
	 */
	public int compare(Object object, Object object1) {
		boolean truth = FileTransferEvent.flag;
		FileTransferRemoteFile file = (FileTransferRemoteFile) object;
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) object1;
		Date date = file.getFileDate();
		Date date1 = file1.getFileDate();
		int i1 = 0;
		int i = !truth ? (date == null ? (date1 == null ? i1 : date.compareTo(date1))
				: date.compareTo(date1)) : date.compareTo(date1);
		int j1 = isAscendent ? 1 : 0;
		int j = !truth ? (j1 != 0 ? i : -i) : j1;
		return j;
	}
}
