package com.elrorio.filetransfer;

/**
 * Compares remote files by file size.
 */
public class FileTransferRemoteSort$FileSizeComparator extends FileTransferRemoteComparator {
	/**
	 * Compares two data objects passed to this method by file size of
	 * them.
	 * 
	 * @param object
	 *            first object to compare by file size.
	 * @param object1
	 *            second object to compare by file size.
	 */
	public int compare(Object object, Object object1) {
		boolean truth = FileTransferEvent.flag;
		FileTransferRemoteFile file = (FileTransferRemoteFile) object;
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) object1;
		Long l = new Long(file.getFilesize());
		Long l1 = new Long(file1.getFilesize());
		int i1 = 0;
		int i = !truth ? (l == null ? (l1 == null ? i1 : l.compareTo(l1)) : l
				.compareTo(l1)) : l.compareTo(l1);
		int j1 = isAscendent ? 1 : 0;
		int j = !truth ? (j1 != 0 ? i : -i) : j1;
		return j;
	}
}
