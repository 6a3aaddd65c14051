/*
 * Turns a record's key-pair data into RSA public and private key specs. The record bytes are first
 * unwrapped as one length-prefixed blob. Three multiple-precision integers are then read from that
 * blob and paired with the name that getAlgorithm returns.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat
  extends SSHComFormat
{

  /**
   * Fixed once at class load and carried by every KeyPairSpec this class builds.
   */
  private static final String algorithm = decode("");

  // Reverses the repeating five-value XOR applied to the stored string.
  private static String decode(String encoded)
  {
    char chars[] = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The XOR value cycles with the index, so index 5 uses the case 0 value again.
      switch (i % 5)
      {
        case 0:
          key = 99;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }

  @Override
  protected String getAlgorithm()
  {
    return algorithm;
  }

  @Override
  protected KeyPairSpec restoreKeyPair(Record record) throws IOException
  {
    boolean flag = SSHComFormat.controlFlag;
    DataReader recordReader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
    // Reading through an inner reader confines later reads to the blob's payload.
    DataReader keyPairReader = new DataReader(new ByteArrayInputStream(recordReader.readStringAsByteArray()));
    // Stored order is public exponent, private exponent, then modulus.
    BigInteger e = keyPairReader.readMpint();
    BigInteger d = keyPairReader.readMpint();
    BigInteger n = keyPairReader.readMpint();
    // Both specs share the modulus; the private spec holds only n and d.
    KeyPairSpec spec = new KeyPairSpec(algorithm, new RSAPublicKeySpec(n, e), new RSAPrivateKeySpec(n, d));
    if (Preconditions.counter != 0)
    {
      SSHComFormat.controlFlag = !flag;
    }
    return spec;
  }

}
