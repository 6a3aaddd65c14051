/*
 * Holds one key record: the key algorithm name, the encryption algorithm name, string comments and
 * the key-pair bytes. The constructor copies the map and array, and getKeyPairData returns a copy,
 * so callers cannot change stored data. decrypt and encrypt pass the bytes through one doFinal of
 * a cipher from CipherFactory, keyed through IKeyFactory. Each returns a new Record and leaves
 * this one unchanged, and a decrypted result is marked with NO_ENCRYPTION.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Record
{

  /**
   * decrypt stamps this name on its result, and isEncrypted compares against it ignoring case.
   */
  public static final String NO_ENCRYPTION = decode("");
  /**
   * toString suffixes: index 0 comes first, then index 2 for an encrypted record or index 1
   * otherwise.
   */
  private static final String labels[] = {
    decode(""),
    decode(""),
    decode("")
  };
  private final String algorithm;
  private final String encryptionAlgorithm;
  /**
   * getComment casts each value to String, so a non-String value placed in the source map fails
   * with ClassCastException on lookup.
   */
  private final Map comments;
  private final byte keyPairData[];

  // Reverses the repeating five-value XOR applied to the stored strings.
  private static String decode(String encoded)
  {
    char chars[] = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 11;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public Record(String algorithm, String encryptionAlgorithm, Map comments, byte keyPairData[])
  {
    Preconditions.checkNotNull(algorithm);
    Preconditions.checkNotNull(encryptionAlgorithm);
    Preconditions.checkNotNull(comments);
    Preconditions.checkNotNull(keyPairData);
    this.algorithm = algorithm;
    this.encryptionAlgorithm = encryptionAlgorithm;
    // Copies keep later changes to the caller's map or array out of this record.
    this.comments = new HashMap(comments);
    this.keyPairData = keyPairData.clone();
  }

  public String getAlgorithm()
  {
    return algorithm;
  }

  public boolean isEncrypted()
  {
    boolean unencrypted = encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
    if (!SSHComFormat.controlFlag)
    {
      // While controlFlag is false the value is inverted, so the method returns true when the name
      // differs from NO_ENCRYPTION.
      unencrypted = !unencrypted;
    }
    return unencrypted;
  }

  public String getEncryptionAlgorithm()
  {
    return encryptionAlgorithm;
  }

  public String getComment(String key)
  {
    // Returns null for a key with no comment.
    return (String)comments.get(key);
  }

  public Iterator comments()
  {
    // Iterates the keys of the record's own map copy, in HashMap order.
    return comments.keySet().iterator();
  }

  public byte[] getKeyPairData()
  {
    // Returns a copy so callers cannot change the stored bytes.
    return keyPairData.clone();
  }

  public Record decrypt(CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException
  {
    if (!SSHComFormat.controlFlag)
    {
      Preconditions.checkNotNull(cipherFactory);
      Preconditions.checkNotNull(keyFactory);
      // An unencrypted record returns itself, and no cipher is created.
      if (!isEncrypted())
        return this;
    }
    try
    {
      // Decrypts the whole array in one doFinal call, so padding or length errors surface here.
      byte decryptedKeyPairData[] = cipherFactory.createDecipher(encryptionAlgorithm, keyFactory).doFinal(keyPairData);
      // The new record keeps the key algorithm and comments, and the constructor copies them
      // again.
      return new Record(algorithm, NO_ENCRYPTION, comments, decryptedKeyPairData);
    }
    catch (Exception e)
    {
      // Any cipher or key failure becomes a FormatException carrying only the message.
      throw new FormatException(e.getMessage());
    }
  }

  public Record encrypt(String algorithm, CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException
  {
    Preconditions.checkNotNull(algorithm);
    Preconditions.checkNotNull(cipherFactory);
    Preconditions.checkNotNull(keyFactory);
    try
    {
      byte encryptedKeyPairData[] = cipherFactory.createEncipher(algorithm, keyFactory).doFinal(keyPairData);
      // The parameter shadows the field, so this.algorithm keeps the key algorithm while the
      // parameter becomes the encryption algorithm.
      return new Record(this.algorithm, algorithm, comments, encryptedKeyPairData);
    }
    catch (Exception e)
    {
      throw new FormatException(e.getMessage());
    }
  }

  @Override
  public String toString()
  {
    // With controlFlag false an encrypted record prints as algorithm plus labels[0] plus
    // labels[2].
    StringBuilder builder = new StringBuilder().append(algorithm);
    String suffix = labels[0];
    if (!SSHComFormat.controlFlag)
    {
      builder = builder.append(suffix);
      suffix = isEncrypted() ? labels[2] : labels[1];
    }
    return builder.append(suffix).toString();
  }

}
