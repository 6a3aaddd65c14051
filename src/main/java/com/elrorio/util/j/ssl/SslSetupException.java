package com.elrorio.util.j.ssl;

/**
 * A SslSetupException is thrown by the static factory methods of
 * SslContexts when a problem setting up an SSLContext is encountered.
 */


public class SslSetupException extends Exception {

  /**
   * Constructor intended to be invoked with an embedded cause exception.
   * @param e The cause of this exception.
   */
  public SslSetupException(Throwable e) {
    super(e);
  }

}
