package com.elrorio.inet.ftp;

/**
 * Event describing a file upload.
 */
public class FtpUploadEvent extends FtpEvent {

    private final String filename;
    private final String path;
    private final String localPath;
    private final long size;
    private final long time;

    private static final String[] uploadStrings = new String[] {
        "".intern(), "".intern(), "".intern(), "".intern()
    };

    /**
     * Constructor
     * @param source the specified source object.
     * @param filename the specified filename.
     * @param path the specified path.
     * @param localPath the specified local path.
     * @param size the specified file size.
     * @param time the specified time.
     */
    public FtpUploadEvent(Object source, String filename, String path, String localPath, long size, long time) {
        super(source);

        this.filename = filename;
        this.path = path;
        this.localPath = localPath;
        this.size = size;
        this.time = time;
    }
    /**
     * Returns a filename.
     * @return a filename.
     */
    public String getFilename() {
        return filename;
    }
    /**
     * Returns a remote path.
     * @return a remote path.
     */
    public String getPath() {
        return path;
    }
    /**
     * Returns the local path of the uploaded file.
     * @return the local path of the uploaded file.
     */
    public String getLocalPath() {
        return localPath;
    }
    /**
     * Returns a file size.
     * @return a file size.
     */
    public long getSize() {
        return size;
    }
    /**
     * Returns the time of this event.
     * @return the time of this event.
     */
    public long getTime() {
        return time;
    }
    /**
     * Delivers this event to listener.
     * @param listener to deliver this event to; ignored if null.
     * @see FtpListener
     */
    public void accept(FtpListener listener) {
        if (listener == null)
            return;
        listener.upload(this);
    }
    /**
     * Returns a string-representation of this event.
     * @return a string-representation of this event.
     */
    public String toString() {
        return new StringBuffer()
            .append(uploadStrings[3])
            .append(filename)
            .append(uploadStrings[1])
            .append(size)
            .append(uploadStrings[2])
            .append(time)
            .append(uploadStrings[0])
            .append(path)
            .toString();
    }
}
