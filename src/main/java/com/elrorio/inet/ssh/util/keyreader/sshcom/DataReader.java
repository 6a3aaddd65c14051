/*
 * Reads big-endian, length-prefixed fields from a stream: 32-bit ints, byte strings with a 4-byte
 * byte count, charset-decoded strings, and multiple-precision integers whose prefix counts bits.
 * Each call advances the one shared DataInputStream, so callers must read fields in their stored
 * order. A negative length or an allocation too large for memory becomes an IOException with one
 * shared message. Input that runs short ends in the EOFException from readFully.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Preconditions;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader
{

  /**
   * Owned by this reader and advanced by every read method.
   */
  private final DataInputStream input;
  private static final String errorMessage = decode("");
  private static final String charset = decode("");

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
          key = 51;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 45;
          break;
        default:
          key = 96;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DataReader(InputStream input)
  {
    Preconditions.checkNotNull(input);
    this.input = new DataInputStream(input);
  }

  public int readInt() throws IOException
  {
    return input.readInt();
  }

  public byte[] readStringAsByteArray() throws IOException
  {
    try
    {
      // The prefix is signed, so a stored count of 2^31 or more reads as negative and fails the
      // array allocation below.
      int length = input.readInt();
      byte[] data = new byte[length];
      input.readFully(data);
      return data;
    }
    catch (NegativeArraySizeException e)
    {
      throw new IOException(errorMessage);
    }
    catch (OutOfMemoryError e)
    {
      throw new IOException(errorMessage);
    }
  }

  public String readString() throws IOException
  {
    // If the charset name is unsupported, the UnsupportedEncodingException propagates as an
    // IOException.
    return new String(readStringAsByteArray(), charset);
  }

  public BigInteger readMpint() throws IOException
  {
    // Rounds the bit count up to whole bytes: 1024 bits give 128 bytes, 1025 give 129, 1 gives 1;
    // a count near Integer.MAX_VALUE overflows when 7 is added and ends as an IOException.
    int length = (readInt() + 7) / 8;
    if (!SSHComFormat.controlFlag)
    {
      // BigInteger(byte[]) throws NumberFormatException on an empty array, so a zero length
      // returns zero built from one zero byte.
      if (length == 0)
        return new BigInteger(new byte[1]);
    }
    try
    {
      byte[] data = new byte[length];
      input.readFully(data);
      // BigInteger(byte[]) reads two's complement, so the bytes pass through withSignByte first.
      return new BigInteger(withSignByte(data));
    }
    catch (NegativeArraySizeException e)
    {
      throw new IOException(errorMessage);
    }
    catch (OutOfMemoryError e)
    {
      throw new IOException(errorMessage);
    }
  }

  private byte[] withSignByte(byte[] data)
  {
    boolean flag = SSHComFormat.controlFlag;
    if (!flag)
    {
      if (data.length >= 1)
      {
        if (flag)
        {
          byte padded[] = new byte[data[0]];
          System.arraycopy(data, 0, padded, 1, data.length);
          return padded;
        }
        // A set top bit would read as negative: {0x80} is -128, but the padded {0x00, 0x80} gives
        // 128.
        if (data[0] < 0)
        {
          byte padded[] = new byte[data.length + 1];
          System.arraycopy(data, 0, padded, 1, data.length);
          return padded;
        }
      }
    }
    return data;
  }
}
