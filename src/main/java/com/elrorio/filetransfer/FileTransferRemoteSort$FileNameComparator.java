package com.elrorio.filetransfer;

/**
 * Compares remote files by file name, ignoring case.
 */
public class FileTransferRemoteSort$FileNameComparator extends FileTransferRemoteComparator {
	/**
	 * Compares two data objects passed to this method by file name value
	 * of them.
	 * 
	 * @param object
	 *            first object to compare by name.
	 * @param object1
	 *            second object to compare by name.
	 */
	public int compare(Object object, Object object1) {
		boolean truth = FileTransferEvent.flag;
		FileTransferRemoteFile file = (FileTransferRemoteFile) object;
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) object1;
		int i1 = 0;
		String name = file.getFilename();
		String name1 = file1.getFilename();
		int i = !truth ? (name == null ? (name1 == null ? i1 : name
				.compareToIgnoreCase(name1)) : name
				.compareToIgnoreCase(name1)) : name.compareToIgnoreCase(name1);
		int j1 = isAscendent ? 1 : 0;
		int j = !truth ? (j1 != 0 ? i : -i) : j1;
		return j;
	}
}
