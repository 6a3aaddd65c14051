package com.elrorio.util.j.ssl;

import com.elrorio.util.keystore.KeyStores;
import com.elrorio.util.resource.FileResource;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * The SSL package includes some utility SSL operations.
 * <p>
 */

public class SslContexts {

  private static final String[] messages = new String[] {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };
  public static SslContextProvider defaultProvider = SslContextProvider.getDefault();
  private static final TrustManager[] trustAllManagers;

  static {
    trustAllManagers = new TrustManager[] { new TrustAllManager() };
  }

  // strings are stored XOR-encoded
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 30;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Loads the "default" or global SSL capabilities from the specified configuration file.
   * @param filePath Absolute or relative location of the SSL configuration file.
   */
  public static void loadDefaultFromPath(String filePath) {
    loadDefaultFromFile(new File(filePath));
  }

  /**
   * Loads the "default" or global SSL capabilities from the specified configuration file.
   * Failures are logged and leave the current default unchanged.
   * @param configurationFile Location of the SSL configuration file.
   */
  public static void loadDefaultFromFile(File configurationFile) {
    try {
      SslContextProviderFile providerFile = new SslContextProviderFile(new FileResource(configurationFile));

      if (providerFile.canLoad()) {
        defaultProvider = providerFile.load();
      }
    } catch (Exception e) {
      Logger.getLogger(messages[0]).log(Level.WARNING, messages[1], e);
    }
  }

  /**
   * Creates an SSLContext from a KeyStore built from the specified certificates and
   * corresponding private key.
   * @param protocol SSLContext protocol, passed to the context provider to obtain the SSLContext.
   * @param privateKey Private Key to encrypt/decrypt with
   * @param chain Certificate chain of the private key
   * @param ca Trusted Certificates to verify with
   * @param contextProvider Provider of the key manager, trust manager and SSL contexts.
   * @param trustAll A flag that signals whether to trust all certificates.
   * @return The initialized SSLContext
   * @throws SslSetupException A problem occurred when trying to setup the SSLContext.
   */
  public static SSLContext createContextFromKey(String protocol, PrivateKey privateKey, Certificate[] chain, Certificate[] ca, SslContextProvider contextProvider, boolean trustAll) throws SslSetupException {
    try {
      return createContext(protocol, buildKeyStore(messages[2], privateKey, chain, ca, contextProvider.provider), "", contextProvider, trustAll);
    } catch (SslSetupException e) {
      throw e;
    } catch (Exception e) {
      throw new SslSetupException(e);
    }
  }

  /**
   * Creates an SSLContext using the supplied KeyStore and password.
   * @param protocol SSLContext protocol, passed to the context provider to obtain the SSLContext.
   * @param keystore KeyStore containing the public/private keys and trusted certificates to use when setting up the SSLContext.
   * @param password Password used to protect the KeyStore.
   * @param contextProvider Provider of the key manager, trust manager and SSL contexts.
   * @param trustAll A flag that signals whether to trust all certificates.
   * @return The SSLContext.
   * @throws SslSetupException A problem occurred when trying to setup the SSLContext.
   */
  public static SSLContext createContext(String protocol, KeyStore keystore, String password, SslContextProvider contextProvider, boolean trustAll) throws SslSetupException {
    try {
      KeyManagerFactory keyManagerFactory = contextProvider.createKeyManagerFactory();
      keyManagerFactory.init(keystore, password == null ? new char[0] : password.toCharArray());
      KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
      TrustManager[] trustManagers;
      if (trustAll) {
        trustManagers = trustAllManagers;
      } else {
        TrustManagerFactory tmf = contextProvider.createTrustManagerFactory();
        tmf.init(keystore);
        trustManagers = tmf.getTrustManagers();
      }
      SSLContext context = contextProvider.createContext(protocol);
      context.init(keyManagers, trustManagers, new SecureRandom());
      return context;
    } catch (Exception e) {
      throw new SslSetupException(e);
    }
  }

  // craft a keystore using the provided pk, cert and ca
  private static KeyStore buildKeyStore(String alias, PrivateKey pk, Certificate[] chain, Certificate[] ca, String provider) throws Exception  {
    KeyStore ks = KeyStores.loadKeyStore(messages[3], "", provider);
    ks.setKeyEntry(alias, pk, new char[0], chain);
    for (int i = 0; ca != null && i < ca.length; i++) {
      ks.setCertificateEntry(Integer.toString(i), ca[i]);
    }

    return ks;
  }

}
