/*
 * Adapts the Ftps engine to the FileTransfer interface by building on FtpTransfer. Each
 * constructor creates an Ftps instance and hands it both to the superclass and to the typed impl
 * field. That field lets the FTPS-only setters for certificates, compression, EPRT/EPSV, IPv6
 * detection and NAT address pass their values straight through to the engine.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.ftps.Ftps;

import java.io.File;

/**
 * A {@link FileTransfer} over FTP protected by TLS, on the engine {@link Ftps}: explicit (AUTH TLS) by default,
 * implicit once {@code impl} is switched to {@link Ftps#IMPLICIT_SSL}.
 */
public class FtpsTransfer extends FtpTransfer {

    protected final Ftps impl;

    public FtpsTransfer() {
        this(new Ftps());
    }

    public FtpsTransfer(String hostname, String username, String password) {
        // Passes port 0 when no port is given; what that value means is left to Ftps.
        this(new Ftps(hostname, username, password, 0));
    }

    public FtpsTransfer(String hostname, String username, String password, int port) {
        this(new Ftps(hostname, username, password, port));
    }

    public FtpsTransfer(String hostname, String username, String password, Integer port) {
        // A null port becomes 0, the same as the three-argument constructor.
        this(hostname, username, password, port != null ? port : 0);
    }

    /** @param trustedKeys the trust store (no password) of the server certificates to accept */
    public FtpsTransfer(String hostname, String username, String password, File trustedKeys) {
        this(hostname, username, password);
        // The trust store gets a null password, matching the password-less store described above.
        impl.setServerCertificates(trustedKeys, null);
    }

    private FtpsTransfer(Ftps impl) {
        super(impl);
        // Keeps a reference typed as Ftps so the setters below can call engine methods that the
        // superclass type does not expose.
        this.impl = impl;
    }

    @Override
    protected FtpTransfer createCopy() {
        // The copy is built from a fresh Ftps with none of this instance's host, credentials or
        // certificate settings.
        return new FtpsTransfer();
    }

    /** The key store (and its password) holding the client's certificate, for servers that ask for one. */
    public void setClientCertificates(String keyStorePath, String password) {
        // The path string is wrapped in a File without checking that it exists; the engine decides
        // when the store is read.
        impl.setClientCertificates(new File(keyStorePath), password);
    }

    /** The trust store (and its password) of the server certificates to accept. */
    public void setServerCertificates(String trustStorePath, String password) {
        impl.setServerCertificates(new File(trustStorePath), password);
    }

    /** Deflate mode (MODE Z) on the data connections. */
    public void setCompression(boolean compression) {
        impl.setCompression(compression);
    }

    public void setUseEPRT(boolean useEprt) {
        impl.setUseEprt(useEprt);
    }

    public void setUseEPSV(boolean useEpsv) {
        impl.setUseEpsv(useEpsv);
    }

    public void setAutoDetectIpv6(boolean autoDetectIpv6) {
        impl.setAutoDetectIpv6(autoDetectIpv6);
    }

    public void setNATAddress(String natAddress) {
        impl.setNatAddress(natAddress);
    }
}
