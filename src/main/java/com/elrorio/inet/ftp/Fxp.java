package com.elrorio.inet.ftp;

import com.elrorio.util.TextUtils;
import com.elrorio.util.filter.AcceptAllFilter;
import com.elrorio.util.filter.Filter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Fxp class transfers files directly between two FTP servers.
 * @see Ftp
 */
public class Fxp {

    //The list of clients registered as an instance of Vector.
    private Vector listeners = new Vector();

    private static final String[] commands = new String[] { 
        "".intern(), "".intern()
    };

    /**
     * Creates a new Fxp.
     */
    public Fxp() {}
    /**
     * Adds the specified listener to receive events fired by this Fxp.
     * @param listener to add.
     * @see #removeFxpListener
     */
    public synchronized void addFxpListener(FxpListener listener) {
        Vector updated = (Vector)listeners.clone();
        updated.addElement(listener);
        listeners = updated;
    }
    /**
     * Removes the specified listener from this object. No events would be fired to it.
     * @param listener to remove.
     * @see #addFxpListener
     */
    public synchronized void removeFxpListener(FxpListener listener) {
        Vector updated = listeners;
        if (!updated.contains(listener))
            return;
        updated = (Vector)listeners.clone();
        updated.removeElement(listener);
        listeners = updated;
    }
    /**
     * Sets up connections for the both FTP sources.
     * @param src the specified FTP source.
     * @param trg the specified FTP source.
     * @exception FtpException thrown in any case of FTP error.
     */
    private void connectPair(Ftp src, Ftp trg) throws FtpException {
        if (!src.isConnected())
            src.connect();
        if (!trg.isConnected())
            trg.connect();
    }

    public void transferDir(Ftp fromSite, Ftp toSite, String dirName) throws FtpException {
        connectPair(fromSite, toSite);

        FtpException ftpException = null;
        String fromSitePath = fromSite.getDir(),
               toSitePath = toSite.getDir();
        fromSite.setDir(dirName);
        try {
            toSite.makeDir(dirName);
        } catch (Exception e) {
            // failure to create the target directory is ignored
        }

        try {
            toSite.setDir(dirName);
            Enumeration files = fromSite.getDirListing();
            while (files.hasMoreElements()) {
                FtpFile file = (FtpFile)files.nextElement();
                if (file.isDirectory()) 
                    transferDir(fromSite, toSite, file.getFilename());
                else 
                    transfer(fromSite, toSite, file.getFilename());
            }
        } catch (FtpException e) {
            ftpException = e;
        } finally {
            fromSite.setDir(fromSitePath);
            toSite.setDir(toSitePath);
        }
        if (ftpException != null) {
            throw ftpException;
        }

    }
    /**
     * Initiates a file transfer between two FTP sources; the file has the name
     * specified by the filename argument.
     * @param src the FTP source to transfer the file from.
     * @param trg the FTP source to transfer the file to.
     * @param filename a name of the file to transfer.
     * @exception FtpException thrown in any case of FTP error.
     */
    public void transfer(Ftp src, Ftp trg, String filename) throws FtpException {
        connectPair(src, trg);
        fireFxpStart(src, trg, filename);

        String reply = src.issueCommand(commands[0]);
        StringTokenizer tokens = new StringTokenizer(reply);
        for (int i = 0; i < 4; i++)
            tokens.nextToken();
        reply = tokens.nextToken();

        String address = reply.substring(1, reply.lastIndexOf(""));
        trg.issueCommand(commands[1] + address);

        Thread retrExec = new FxpRetr(this, src, trg, filename);
        retrExec.start();

        Thread storExec = new FxpStor(this, src, trg, filename);
        storExec.start();

        try {
            storExec.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new FtpException(e);
        }
        fireFxpEnd(src, trg, filename);
    }
    /**
     * Determines a file set to be transferred between two sources 
     * and calls as many transfer(Ftp, Ftp, String) methods as many files to perform. 
     * @param src the FTP source to transfer the files from.
     * @param trg the FTP source to transfer the files to.
     * @param filespec a filespec to define the files to transfer.
     * @exception FtpException thrown in any case of FTP error.
     * @see #transfer(Ftp, Ftp, String)
     */
    public void mtransfer(Ftp src, Ftp trg, String filespec) throws FtpException {
        Filter filter = createFilter(filespec);

        Enumeration dirContent = src.getDirListing();
        while (dirContent.hasMoreElements()) {
            FtpFile file = (FtpFile)dirContent.nextElement();
            String filename = file.getFilename();
            if (!file.isDirectory() && filter.accept(filename)) {
                transfer(src, trg, filename);
            }
        }
    }
    /*
     * Fires beginning of FTP Data Transfer Process.
     * @param src the FTP source to transfer the file from.
     * @param trg the FTP source to transfer the file to.
     * @param filename a name of the transferred file.
     */
    protected void fireFxpStart(Ftp src, Ftp trg, String filename) {
        FxpStartEvent event = new FxpStartEvent(src, trg, filename);
        for (int i = 0; i < listeners.size(); i++) {
            ((FxpListener)listeners.elementAt(i)).fxpStart(event);
        }
    }
    /*
     * Fires ending of FTP Data Transfer Process.
     * @param src the FTP source to transfer the file from.
     * @param trg the FTP source to transfer the file to.
     * @param filename a name of the transferred file.
     */
    protected void fireFxpEnd(Ftp src, Ftp trg, String filename) {
        FxpEndEvent event = new FxpEndEvent(src, trg, filename);
        for (int i = 0; i < listeners.size(); i++) {
            ((FxpListener)listeners.elementAt(i)).fxpEnd(event);
        }
    }

    protected void fireFxpFailed(Ftp src, Ftp trg, String filename, Exception ex) {
        FxpFailedEvent event = new FxpFailedEvent(src, trg, filename, ex);
        for (int i = 0; i < listeners.size(); i++) {
            ((FxpListener)listeners.elementAt(i)).fxpFailed(event);
        }
    }

    private static final FilterFactory filterFactory = new RegexFilterFactory();
    /*
     * Returns a new filter based on the specified filespec.
     */
    private Filter createFilter(String filespec) throws FtpException {
        try {
            return TextUtils.hasText(filespec)
                ? filterFactory.createFilter(filespec)
                : new AcceptAllFilter();
        } catch (Exception e) {
            throw new FtpException(e);
        }
    }

}
