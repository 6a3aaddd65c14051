package com.elrorio.filetransfer;

import java.util.Date;

/**
  Provides access to the common information about a remote file or directory.
 */
public class FileTransferRemoteFile {


  private String filename;
  private String linkTarget;
  private boolean directory;
  private boolean link;
  private long filesize;
  private Date fileDate;
  private boolean readable;
  private boolean writable;
  private boolean isYearSet;

  public final static Filter FILE_FILTER = new Filter() {
    public boolean accept(FileTransferRemoteFile file) {
      return !file.isDirectory();
    }
  };

  public final static Filter DIRECTORY_FILTER = new Filter() {
    public boolean accept(FileTransferRemoteFile file) {
      return file.isDirectory();
    }
  };

  /**
    Selects remote files.
   */
  public interface Filter {
    boolean accept(FileTransferRemoteFile file);
  }

  /**
    Constructs a file transfer remote file.

    @param filename an object file name to return by {@link #getFilename file.getFilename }
           method.
    @param linkTarget an object to return by {@link #getLinkTarget file.getLinkTarget()}
    @param directory use this as a parameter in case of object is a directory
           Otherwise pass <B>false</B> value here.
    @param link use this as a parameter in case of object is a symbolic link.
           Otherwise pass <B>false</B> value here.
    @param filesize an object filesize to return by {@link #getFilesize }
           method.
    @param fileDate an object filedata to return by {@link #getFileDate }
           method.
   */

  public FileTransferRemoteFile(String filename, String linkTarget, boolean directory,
     boolean link, long filesize, Date fileDate, boolean readable, boolean writable) {
    this.filename = filename;
    this.linkTarget = linkTarget;
    this.directory = directory;
    this.link = link;
    this.filesize = filesize;
    this.fileDate = fileDate;
    this.readable = readable;
    this.writable = writable;
  }

  public FileTransferRemoteFile(String filename, String linkTarget, boolean directory,
     boolean link, long filesize, Date fileDate, boolean readable, boolean writable, boolean isYearSet) {
    this.filename = filename;
    this.linkTarget = linkTarget;
    this.directory = directory;
    this.link = link;
    this.filesize = filesize;
    this.fileDate = fileDate;
    this.readable = readable;
    this.writable = writable;
    this.isYearSet = isYearSet;
  }

  public FileTransferRemoteFile() {
     readable = true; writable = true; // set default values
  }

  public boolean getIsYearSet() {
    return isYearSet;
  }

  public void setIsYearSet(boolean isYearSet) {
    this.isYearSet = isYearSet;
  }

  /**
    Returns <B>true</B> if object is a directory.
   */
  public boolean isDirectory() {
    return directory;
  }

  /**
    Returns a Filename value of an object.
   */
  public String getFilename() {
    return filename;
  }

  /**
    Returns a Filesize value of an object.
   */
  public long getFilesize() {
    return filesize;
  }

  /**
    Returns <B>true</B> if object is a symbolic link.
   */
  public boolean isLink() {
    return link;
  }

  /**
    Returns a Link target object.
   */
  public String getLinkTarget() {
    return linkTarget;
  }

  /**
    Returns <B>true</B> if object is a hidden file on a remote host.
   */
  public boolean isHidden() {
    return filename.startsWith("");

  }

  /**
   * Returns true if file permissions are readable
   */
  public boolean isReadable() {
    return readable;
  }

  /**
   * Set readable status for current file
   */
  public void setReadable(boolean readable) {
    this.readable = readable;
  }

  /**
   * Returns true if file permissions are writable
   */
  public boolean isWritable() {
    return writable;
  }

  /**
   * Set writable status for current file
   */
  public void setWritable(boolean writable) {
    this.writable = writable;
  }


  protected void setDirectory(boolean directory) {
    this.directory = directory;
  }


  protected void setFilename(String filename) {
    this.filename = filename;
  }


  protected void setFilesize(long filesize) {
    this.filesize = filesize;
  }


  protected void setLink(boolean link) {
    this.link = link;
  }


  protected void setLinkTarget(String linkTarget) {
    this.linkTarget = linkTarget;
  }

  protected void setFileDate(Date fileDate) {
    this.fileDate = fileDate;
  }

  /**
    Returns FileDate value of an object.
   */
  public Date getFileDate() {
    return fileDate;
  }


 /**
    Returns a string representation of this object.
   */

  public String toString() {
    return TO_STRING_PARTS[4] + filename + '\'' +
           TO_STRING_PARTS[1] + linkTarget + '\''+
           TO_STRING_PARTS[8] + directory +
           TO_STRING_PARTS[6] + link +
           TO_STRING_PARTS[7] + filesize +
           TO_STRING_PARTS[3] + fileDate +
           TO_STRING_PARTS[2] + readable +
           TO_STRING_PARTS[0] + writable +
           TO_STRING_PARTS[5] + isYearSet + '}';
  }

  private static final String[] TO_STRING_PARTS = {
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern(),
    ("").intern()
  };
}
