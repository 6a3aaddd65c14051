/*
 * Accepts every client and server certificate chain without any check, and advertises no accepted
 * issuers by returning an empty array.
 */
package com.elrorio.util.j.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

  @Override
  public void checkClientTrusted(X509Certificate[] cert, String authType) {
    // Always trust
  }

  @Override
  public void checkServerTrusted(X509Certificate[] cert, String authType) {
    // Always trust
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }

}
