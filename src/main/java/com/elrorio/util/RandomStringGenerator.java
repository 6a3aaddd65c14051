/*
 * Builds random character arrays by rejection sampling from a SecureRandom shared by each
 * instance's calls.
 */
package com.elrorio.util;

import java.security.SecureRandom;

public class RandomStringGenerator {

    private final SecureRandom random = new SecureRandom();
    

    public static char[] generate(int length) {
        return new RandomStringGenerator().generate(new AlphanumericCharacterSet(length));
    }

    
    public char[] generate(CharacterSet characterSet) {
        char[] chars = new char[characterSet.length()];
        for (int i = 0; i < chars.length; i++) {
            char c;
            do {
                // Draws codes from 0 to 122 and retries until the set accepts one, so only
                // characters up to 'z' can appear.
                c = (char) random.nextInt('z' + 1);
            } while(!characterSet.accepts(c));
            chars[i] = c;
        }
        return chars;
    }
}
