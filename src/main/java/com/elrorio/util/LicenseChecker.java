/*
 * Decides whether the stored license string is acceptable and appends the reasons for any
 * rejection to a log. A nine-character license with the expected suffix passes at once. Any other
 * license is XOR-decoded with one key character and split into licensee, product, issue time and
 * expiry time. These are checked for order and, for one product value, against the current time.
 */
package com.elrorio.util;

import java.util.Date;
import java.util.StringTokenizer;

public class LicenseChecker {
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Strings are kept XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        // Each character is XORed with the mask entry at its index modulo five, and the result is
        // interned so equal decoded strings share one instance.
        int[] mask = {97, 8, 54, 3, 33};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    private String license = "";
    private char key = 'j';
    /**
     * Messages accumulate across calls to isValid, and nothing in this class clears the buffer.
     */
    private StringBuffer log = new StringBuffer();

    public boolean isValid() {
        boolean valid = true;
        boolean expired = false;
        Date expirationDate = null;
        String licensee = null;
        try {
            // nine-character licenses with the expected suffix are accepted without decoding
            if (this.license.length() == 9 && this.license.endsWith(STRINGS[6])) {
                return true;
            }
            String key = xorDecode(this.license, this.key);

            StringTokenizer st = new StringTokenizer(key, "");
            // Exactly four tokens are required. The last two are parsed as epoch milliseconds, and
            // a non-numeric value is caught below and marks the license invalid.
            if (st.countTokens() == 4) {
                licensee = st.nextToken();
                String product = st.nextToken();
                try {
                    Date licenseDate =
                        new Date(Long.parseLong(st.nextToken()));
                    expirationDate =
                        new Date(Long.parseLong(st.nextToken()));
                    Date currentDate = new Date();

                    if (expirationDate.before(licenseDate)) {
                        valid = false;
                        log.append(STRINGS[4] + expirationDate.toString() + STRINGS[0]);
                    }
                    if (product.equals("")) {
                        if (currentDate.after(expirationDate)) {
                            expired = true;
                        }
                        // an expiration date more than 60 days ahead is rejected
                        else if (expirationDate.getTime() - currentDate.getTime() > 5184000000L) {
                            valid = false;
                            log.append(STRINGS[8] + currentDate.toString() + STRINGS[3]);
                        }
                    }
                }
                catch (NumberFormatException ex) {
                    valid = false;
                }
            } else {
                valid = false;
            }
        }
        catch (Exception ex) {
            valid = false;
        }
        // Expiry is reported before the general invalid case, so an expired license logs only the
        // expiry message even if other checks also failed.
        if (expired) {
            log.append(STRINGS[7] + licensee + STRINGS[2]);
            log.append(expirationDate.toString());
            log.append(STRINGS[5]);
            return false;
        }
        if (!valid) {
            log.append(STRINGS[7] + licensee + STRINGS[1]);
            return false;
        }
        return true;
    }

    /**
     * XOR with one character is its own inverse, so applying this twice with the same key returns
     * the original string.
     */
    public String xorChars(String source, char xor) {
        char[] char_array = source.toCharArray();

        for (int i = 0; i < char_array.length; ++i) {
            char_array[i] ^= xor;
        }

        return new String(char_array);
    }

    public String xorDecode(String source, char xor) {
        char[] char_array = source.toCharArray();

        for (int i = 0; i < char_array.length; ++i) {
            char_array[i] ^= xor;
        }

        return new String(char_array);
    }

    public String getLog() {
        return log.toString();
    }
}
