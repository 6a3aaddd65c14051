package com.elrorio.filetransfer;

/**
  FileTransferRenameFileEvent event records a rename file
  operation change.
 */
public class FileTransferRenameFileEvent extends FileTransferEvent {


  /**
    Names of the file: old and new.
   */
  private final String oldFile;
  private final String newFile;


  /**
    Path of the renamed file.
   */
  private final String path;


  /**
    Sets source, old filename, new filename and path for the passed file transfer
    rename event.
    @param source source object to be set to this filename event.
    @param oldFile old filename value to be set to this event
    @param newFile new filename value to be set to this event
    @param path path value to be set for processed file transfer rename event.
   */
  public FileTransferRenameFileEvent(Object source, String oldFile, String newFile, String path) {
    super(source);
    this.oldFile = oldFile;
    this.newFile = newFile;
    this.path = path;
  }


  /**
    Retrieves the old filename.
    @return {@link java.lang.String String} object, with the old filename details. 
   */
  public String getOldFile() {
    return oldFile;
  }


  /**
    Retrieves the new filename.
    @return {@link java.lang.String String} object, with the new filename details. 
   */
  public String getNewFile() {
    return newFile;
  }


  /**
    Retrieves the path.
    @return {@link java.lang.String String} object, with the path details. 
   */
  public String getPath() {
    return path;
  }


  /**
    Accepts the passed listener and reports
    the file transfer rename file event.
    @param listener the listener object to be notified; ignored if <CODE>null</CODE>.
   */
  public void accept(FileTransferListener listener) {
    if (listener == null) return;
    listener.renameFile(this);
  }


  /**
    Returns string representation of this file transfer rename
    event.
    @return a {@link java.lang.String String} value, which represents
      oldFile, newFile and path values in String representation. 
   */
  public String toString() {
    return TO_STRING_PARTS[3] + oldFile + '\'' +
           TO_STRING_PARTS[2] + newFile + '\'' +
           TO_STRING_PARTS[0] + path + '\'' +
           TO_STRING_PARTS[1] + super.toString();
  }

  private static final String[] TO_STRING_PARTS = {
      ("").intern(),
      ("").intern(),
      ("").intern(),
      ("").intern()
  };
}
