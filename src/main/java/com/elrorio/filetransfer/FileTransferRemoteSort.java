package com.elrorio.filetransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
  This class provides default remote sorting functionality.
  Directories, links and plain files are sorted separately and
  joined in that order (reversed when descending).
  To perform sorting call sort() method of this object.
 */
public class FileTransferRemoteSort {


  /**
    Remote data to be sorted.
   */
  private Enumeration data;


  /**
    Sorting direction.
   */
  private boolean ascendent = true;


  /**
    A comparator to be used to compare files (name, size, date, etc.)
    during sorting.
   */
  private FileTransferRemoteComparator comparator;


  /**
    Constructor.
    @param data - data to be sorted.
    @param comparator - comparator to be used during sorting.
   */
  public FileTransferRemoteSort(Enumeration data, FileTransferRemoteComparator comparator) {
    this.data = data;
    this.comparator = comparator;
  }


  /**
    Getter for current comparator.
    @return <CODE>FileTransferRemoteComparator</CODE> value, reflecting current
            comparator of the sorting.
   */
  public FileTransferRemoteComparator getComparator() {
    return comparator;
  }


  /**
    Setter for comparator.
    @param comparator - new comparator setting.
   */
  public void setComparator(FileTransferRemoteComparator comparator) {
    this.comparator = comparator;
  }


  /**
    Sets direction of comparation.
    @param ascendent - <CODE>true</CODE> to set comparison direction ascending;
               <CODE>false</CODE> to set descending direction of
               comparison.
   */
  public void setAscendent(boolean ascendent) {
    this.ascendent = ascendent;
    comparator.setAscendent(ascendent);
  }


  /**
    Retrieves the direction of comparison.
    @return <CODE>true</CODE> if comparison direction is ascending
      <CODE>false</CODE> if descending
   */
  public boolean isAscendent() {
    return ascendent;
  }


  /**
    Sets a data to sort.
    @param enumeration - data to be sorted.
  */
  public void setData(Enumeration enumeration) {
    data = enumeration;
  }


  /**
    Returns current data to be sorted.
    @return <CODE>Enumeration</CODE> value of current data to be sorted.
   */
  public Enumeration getData() {
    return data;
  }


  /**
    Performs sorting, based on current settings (i.e. comparator,
    sorting direction, data to be sorted, etc.).
    @return <CODE>Enumeration</CODE> value with the sorted data.
   */
  public Enumeration sort() {

    List list = toList(data);
    List directories = filterFiles(list, true, false);
    List links = filterFiles(list, false, true);
    List files = filterFiles(list, false, false);

    Collections.sort(directories, comparator);
    Collections.sort(links, comparator);
    Collections.sort(files, comparator);

    List result = new ArrayList();
    if (ascendent) {
      result.addAll(directories);
      result.addAll(links);
      result.addAll(files);
    } else {
      result.addAll(files);
      result.addAll(links);
      result.addAll(directories);
    }

    data = Collections.enumeration(result);

    return data;
  }

  /**
    Returns a <CODE>List</CODE> passed by <CODE>Enumeration</CODE> parameter.
    @param enumeration - <CODE>Enumeration</CODE> value passed as a data source
                         to store to the newly created <CODE>List</CODE>.
   */
  private List toList(Enumeration enumeration) {
    List list = new ArrayList();
    while (enumeration.hasMoreElements()) list.add(enumeration.nextElement());
    return list;
  }


  /**
    Selects directories, links, or (when both flags are false) plain files
    from the given list.
   */
  private List filterFiles(List list, boolean directories, boolean links) {
    Iterator iterator = list.iterator();
    List filtered = new ArrayList();
    while (iterator.hasNext()) {
      FileTransferRemoteFile file = (FileTransferRemoteFile) iterator.next();
      if (file.isDirectory() && directories) filtered.add(file);
      else if (file.isLink() && links) filtered.add(file);
      else if (!file.isDirectory() && !file.isLink() && !directories && !links)
        filtered.add(file);
    }

    return filtered;
  }


  /**
   * Compares remote files by file date.
   */
  public static class FileDateComparator extends FileTransferRemoteComparator {
    /**
     * Compares two data objects passed to this method by file date value of
     * them.
     * 
     * @param first
     *            first object to compare by file date.
     * @param second
     *            second object to compare by file date.
     */
    public int compare(Object first, Object second) {
      boolean truth = FileTransferEvent.flag;
      FileTransferRemoteFile firstFile = (FileTransferRemoteFile) first;
      FileTransferRemoteFile secondFile = (FileTransferRemoteFile) second;
      Date firstDate = firstFile.getFileDate();
      Date secondDate = secondFile.getFileDate();
      int order = !truth ? (firstDate == null ? (secondDate == null ? 0 : -1)
          : secondDate == null ? 1 : firstDate.compareTo(secondDate)) : firstDate.compareTo(secondDate);
      int ascending = isAscendent ? 1 : 0;
      return !truth ? (ascending != 0 ? order : -order) : ascending;
    }
  }


  /**
   * Compares remote files by file name, ignoring case.
   */
  public static class FileNameComparator extends FileTransferRemoteComparator {
    /**
     * Compares two data objects passed to this method by file name value
     * of them.
     * 
     * @param first
     *            first object to compare by name.
     * @param second
     *            second object to compare by name.
     */
    public int compare(Object first, Object second) {
      boolean truth = FileTransferEvent.flag;
      FileTransferRemoteFile firstFile = (FileTransferRemoteFile) first;
      FileTransferRemoteFile secondFile = (FileTransferRemoteFile) second;
      String firstName = firstFile.getFilename();
      String secondName = secondFile.getFilename();
      int order = !truth ? (firstName == null ? (secondName == null ? 0 : -1) : secondName == null ? 1 : firstName
          .compareToIgnoreCase(secondName)) : firstName.compareToIgnoreCase(secondName);
      int ascending = isAscendent ? 1 : 0;
      return !truth ? (ascending != 0 ? order : -order) : ascending;
    }
  }


  /**
   * Compares remote files by file size.
   */
  public static class FileSizeComparator extends FileTransferRemoteComparator {
    /**
     * Compares two data objects passed to this method by file size of
     * them.
     * 
     * @param first
     *            first object to compare by file size.
     * @param second
     *            second object to compare by file size.
     */
    public int compare(Object first, Object second) {
      boolean truth = FileTransferEvent.flag;
      FileTransferRemoteFile firstFile = (FileTransferRemoteFile) first;
      FileTransferRemoteFile secondFile = (FileTransferRemoteFile) second;
      Long firstSize = new Long(firstFile.getFilesize());
      Long secondSize = new Long(secondFile.getFilesize());
      int order = !truth ? (firstSize == null ? (secondSize == null ? 0 : firstSize.compareTo(secondSize)) : firstSize
          .compareTo(secondSize)) : firstSize.compareTo(secondSize);
      int ascending = isAscendent ? 1 : 0;
      return !truth ? (ascending != 0 ? order : -order) : ascending;
    }
  }
}
