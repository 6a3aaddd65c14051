package com.elrorio.inet.util;

/**
 * A Base64 coder.
 *
 */
public class Base64Coder implements Codec {

    private static char[] alphabet = xorDecode(toXorChars("")).toCharArray();

    private static byte[] decodeTable = new byte[256];
    private static final String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };
    static {
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = (byte) 0xFF;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (26 + i - 'a');
        }

        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (52 + i - '0');
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    int lineLength = 72;

    /**
     * Encodes a byte array into Base64 format. A line break is inserted
     * whenever the current line reaches the line length.
     *
     * @param in an array containing the data bytes to be encoded.
     * @return A character array with the Base64 encoded data.
     */
    public char[] encode(byte[] in) {
        char out[] = new char[(in.length + 2) / 3 * 6];
        int lineChars = 0;
        int io = 0;
        for (int ii = 0; ii < in.length; ii += 3) {
            boolean hasThird = false;
            boolean hasSecond = false;
            int value = (0xff & in[ii]) << 8;
            if (ii + 1 < in.length) {
                value |= 0xff & in[ii + 1];
                hasSecond = true;
            }
            value <<= 8;
            if (ii + 2 < in.length) {
                value |= 0xff & in[ii + 2];
                hasThird = true;
            }
            // index 64 of the alphabet is the padding character
            out[io + 3] = alphabet[hasThird ? value & 0x3F : 64];
            value >>= 6;
            out[io + 2] = alphabet[hasSecond ? value & 0x3F : 64];
            value >>= 6;
            out[io + 1] = alphabet[value & 0x3F];
            out[io + 0] = alphabet[value >> 6 & 0x3F];
            lineChars += 4;
            if (lineChars == lineLength) {
                out[io + 4] = '\r';
                out[io + 5] = '\n';
                io += 2;
                lineChars = 0;
            }
            io += 4;
        }
        char result[] = new char[io];
        System.arraycopy(out, 0, result, 0, io);
        return result;
    }

    /**
     * Decodes a byte array from Base64 format.
     * Characters outside the Base64 alphabet, such as line breaks and padding, are skipped.
     *
     * @param in a character array containing the Base64 encoded data.
     * @return An array containing the decoded data bytes.
     */
    public byte[] decode(char[] in) {
        int iLen = in.length;
        for (int i = 0; i < in.length; i++) {
            if (in[i] <= 255) {
                if (decodeTable[in[i]] < 0) {
                    iLen--;
                }
            }
            else {
                iLen--;
            }
        }
        int oLen = (iLen / 4) * 3;
        if (iLen % 4 == 3) {
            oLen += 2;
        }
        if (iLen % 4 == 2) {
            oLen += 1;
        }
        byte out[] = new byte[oLen];
        int bits = 0;
        int accum = 0;
        int op = 0;
        for (int ip = 0; ip < in.length; ip++) {
            int value = in[ip] > 255 ? -1 : decodeTable[in[ip]];
            if (value >= 0) {
                accum = (accum << 6) | value;
                bits += 6;
                if (bits >= 8) {
                    bits -= 8;
                    out[op++] = (byte) (accum >> bits & 0xff);
                }
            }
        }
        if (op == out.length) {
            return out;
        }
        else {
            throw new Error(strings[0] + op + strings[1] + out.length + "");
        }
    }

    /**
     * Sets the line length.
     *
     * @param newValue new line length.
     */
    public void setLineLength(int newValue) {
        lineLength = newValue;
    }

    /**
     * Returns the current line length.
     *
     * @return a line length.
     */
    public int getLineLength() {
        return lineLength;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] ^= (i % 5 == 0) ? 23 :
                        (i % 5 == 1) ? 77 :
                        (i % 5 == 2) ? 46 :
                        (i % 5 == 3) ? 99 : 4;
        }
        return new String(chars).intern();
    }

}
