package com.elrorio.inet.ftp;

/**
 * Event describing a file rename.
 */
public class FtpRenameFileEvent extends FtpEvent  {

    private String oldName, newName, path;
    private static final String[] renameStrings = new String[] {
        "".intern(), "".intern(), "".intern()
    };

    public FtpRenameFileEvent(Object source, String oldName, String newName, String path) {
        super(source);

        this.oldName = oldName;
        this.newName = newName;
        this.path = path;
    }
    /**
     * Delivers this event to the given listener.
     * @param listener to deliver this event to; ignored if null.
     * @see FtpListener
     */
    public void accept(FtpListener listener) {
        if (listener == null)
            return;
        listener.renameFile(this);
    }
    /**
     * Returns the path on which a file has been renamed.
     * @return the path on which a file has been renamed.
     */
    public String getPath() {
        return path;
    }
    /**
     * Returns the old name of a file.
     * @return the old name of a file.
     */
    public String getOldName() {
        return oldName;
    }
    /**
     * Returns the new name of a file.
     * @return the new name of a file.
     */
    public String getNewName() {
        return newName;
    }
    /**
     * Returns a string-representation of this event.
     * @return a string-representation of the event.
     */
    public String toString() {
        return new StringBuffer()
            .append(renameStrings[1])
            .append(oldName)
            .append(renameStrings[0])
            .append(newName)
            .append(renameStrings[2])
            .append(path)
            .toString();
    }
}
