/*
 * Derives symmetric cipher keys and IVs from a passphrase. The constructor stores the passphrase
 * encoded with a fixed charset. createKey sizes a buffer with alignToBlock, then fills it one
 * 16-byte block at a time with a digest of the passphrase plus every key byte produced so far. It
 * keeps the first sizeInBytes bytes as a SecretKeySpec. createIv returns a zero-filled array of
 * the requested size.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Preconditions;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory
  implements IKeyFactory
{

  /**
   * Matches the 16 bytes copied from each digest, so alignToBlock and the loop in createKey both
   * depend on it.
   */
  private static final int blockSize = 16;
  /**
   * Kept as encoded bytes; getPassphrase decodes them with the same charset.
   */
  private final byte passphrase[];
  private static final String errorMessage = decode("");
  private static final String charset = decode("");
  private static final String digestAlgorithm = decode("");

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
          key = 24;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 116;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public KeyFactory(String passphrase)
  {
    Preconditions.checkNotNull(passphrase);
    try
    {
      this.passphrase = passphrase.getBytes(charset);
    }
    catch (UnsupportedEncodingException e)
    {
      // Only the message is kept; the checked exception becomes unchecked.
      throw new RuntimeException(e.getMessage());
    }
  }

  public String getPassphrase()
  {
    try
    {
      return new String(passphrase, charset);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }

  public Key createKey(String algorithm, int sizeInBytes)
  {
    boolean flag = SSHComFormat.controlFlag;
    try
    {
      MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
      // A request of 24 bytes gives a 32-byte buffer, which is two blocks.
      byte keyBytes[] = new byte[alignToBlock(sizeInBytes)];
      // Runs once per block: for 32 bytes, i is 0 and then 16.
      for (int i = 0; i <= keyBytes.length - 16; i += 16)
      {
        digest.update(passphrase);
        // On the first pass i is 0, so only the passphrase is hashed; later passes append all
        // earlier key bytes, which chains the blocks. digest() resets the digest, so each pass
        // starts fresh.
        digest.update(keyBytes, 0, i);
        // Needs a digest output of at least 16 bytes; otherwise arraycopy throws, which is
        // rethrown below.
        System.arraycopy(digest.digest(), 0, keyBytes, i, 16);
        if (flag)
          break;
      }

      return new SecretKeySpec(keyBytes, 0, sizeInBytes, algorithm);
    }
    catch (Exception e)
    {
      // Every failure, including an unknown digest or key argument errors, becomes a
      // RuntimeException carrying only the message.
      throw new RuntimeException(e.getMessage());
    }
  }

  public byte[] createIv(int sizeInBytes)
  {
    // The size is checked against a lower bound of 0 before allocating.
    Preconditions.checkMinimum(sizeInBytes, 0L, errorMessage);
    // Each call returns a new zero-filled array.
    return new byte[sizeInBytes];
  }

  /**
   * While controlFlag is false, sizes up to 16 become 16 and larger ones round up to the next
   * multiple of 16: 0 gives 16, 16 gives 16, 17 gives 32, 40 gives 48.
   */
  private int alignToBlock(int length)
  {
    boolean flag = SSHComFormat.controlFlag;
    int size = length;
    if (!flag)
    {
      if (length <= blockSize)
        size = blockSize;
    }
    int remainder = size % blockSize;
    int result = remainder;
    if (!flag)
    {
      // For 17 the remainder is 1, so 15 is added to reach 32.
      if (remainder != 0)
        size += blockSize - remainder;
      result = size;
    }
    return result;
  }
}
