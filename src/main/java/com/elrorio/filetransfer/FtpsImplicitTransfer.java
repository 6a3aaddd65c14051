/*
 * A variant of FtpsTransfer that switches its underlying Ftps connection to implicit SSL. Each
 * constructor runs the matching FtpsTransfer constructor first and then sets the connection type
 * on the inherited impl, so this setting is made after anything the superclass constructor
 * configured. The int and Integer port overloads do the same work; which one runs depends on the
 * static type of the argument.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.ftps.Ftps;

import java.io.File;

public class FtpsImplicitTransfer extends FtpsTransfer {

    /**
     * The superclass no-argument constructor runs implicitly before the connection type is set.
     */
    public FtpsImplicitTransfer() throws FileTransferException {
        impl.setConnectionType(Ftps.IMPLICIT_SSL);
    }

    public FtpsImplicitTransfer(String hostname, String username, String password) throws FileTransferException {
        super(hostname, username, password);
        impl.setConnectionType(Ftps.IMPLICIT_SSL);
    }

    public FtpsImplicitTransfer(String hostname, String username, String password, int port) throws FileTransferException {
        super(hostname, username, password, port);
        impl.setConnectionType(Ftps.IMPLICIT_SSL);
    }

    public FtpsImplicitTransfer(String hostname, String username, String password, Integer port) throws FileTransferException {
        super(hostname, username, password, port);
        impl.setConnectionType(Ftps.IMPLICIT_SSL);
    }

    public FtpsImplicitTransfer(String hostname, String username, String password, File trustedKeys) throws FileTransferException {
        super(hostname, username, password, trustedKeys);
        impl.setConnectionType(Ftps.IMPLICIT_SSL);
    }
}
