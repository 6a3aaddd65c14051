package com.elrorio.filetransfer;

import java.util.Comparator;

/**
  Provides basic specification of all concrete remote file comparators.
 */
abstract class FileTransferRemoteComparator implements Comparator {
  /**
    Indicator that reflects ascending or descending order.
    The default order is <CODE>true</CODE> (i.e. ascendant).
   */
  protected boolean isAscendent = true;


  /**
    Sets direction of comparation.
    @param ascendent - <CODE>true</CODE> to set comparison direction ascending;
               <CODE>false</CODE> to set descending direction of
               comparison.
   */
  public void setAscendent(boolean ascendent) {
    isAscendent = ascendent;
  }


  /**
    Retrieves the direction of comparison.
    @return <CODE>true</CODE> if comparison direction is ascending
      <CODE>false</CODE> if descending
   */
  public boolean getAscendent() {
    return isAscendent;
  }


  /**
    Compares two data objects passed to this method.
    The comparison method to be implemented accordingly
    at concrete implementations.
   */
   abstract public int compare(Object first, Object second);


  /**
    Compares two objects of this type by ascendent flag.
   */
  public boolean equals(Object object) {
    if (!(object instanceof FileTransferRemoteComparator)) return false;
    FileTransferRemoteComparator comparator = (FileTransferRemoteComparator) object;
    return comparator.getAscendent() == getAscendent();
  }

}
