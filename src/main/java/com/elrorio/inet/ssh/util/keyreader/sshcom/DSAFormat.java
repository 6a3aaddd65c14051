/*
 * Turns a record's key-pair data into DSA public and private key specs. restoreKeyPair first peels
 * off a length-prefixed blob with one DataReader. A second DataReader then reads a fixed run of
 * multiple-precision integers from that blob, and the code pairs both specs with the name that
 * getAlgorithm returns.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat
  extends SSHComFormat
{

  /**
   * Fixed once at class load; getAlgorithm returns it and every KeyPairSpec built here carries it.
   */
  private static final String algorithm = decode("");

  // Reverses the repeating five-value XOR applied to the stored string.
  private static String decode(String encoded)
  {
    char chars[] = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The XOR value cycles with the character index, so index 7 takes the case 2 value because 7
      // % 5 is 2.
      switch (i % 5)
      {
        case 0:
          key = 54;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 63;
          break;
        case 3:
          key = 61;
          break;
        default:
          key = 42;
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
    // The inner reader sees only the blob's payload, so a short blob ends in an EOFException from
    // readFully rather than reading into trailing record bytes.
    DataReader keyPairReader = new DataReader(new ByteArrayInputStream(recordReader.readStringAsByteArray()));
    // The first integer is read only to move the stream past it.
    keyPairReader.readMpint();
    // Reads must follow the stored order p, g, q, y, x, while the spec constructors take (y or x,
    // p, q, g).
    BigInteger p = keyPairReader.readMpint();
    BigInteger g = keyPairReader.readMpint();
    BigInteger q = keyPairReader.readMpint();
    BigInteger y = keyPairReader.readMpint();
    BigInteger x = keyPairReader.readMpint();
    KeyPairSpec spec = new KeyPairSpec(algorithm, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    if (flag)
    {
      Preconditions.counter++;
    }
    return spec;
  }

}
