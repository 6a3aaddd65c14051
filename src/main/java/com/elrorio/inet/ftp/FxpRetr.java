package com.elrorio.inet.ftp;

public class FxpRetr extends Thread {
    private Fxp fxp;
    private Ftp src, trg;
    private String filename;

    private static final String commandPrefix = "".intern();

    public FxpRetr(Fxp fxp, Ftp src, Ftp trg, String filename) {
        super();
        this.fxp = fxp;
        this.src = src;
        this.trg = trg;
        this.filename = filename;
    }
    /*
     * Issues the command on the source server; failures are reported to the Fxp.
     */
    public void run() {
        try {
            src.issueCommand(commandPrefix + filename);
        } catch (Exception e) {
            fxp.fireFxpFailed(src, trg, filename, e);
        }
    }
}
