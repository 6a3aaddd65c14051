/*
 * Consumer that rewrites one property in place. Given a key, it reads the value under the key's
 * string form, decrypts it with the StringCipher and stores the result under the same name.
 */
package com.elrorio.util.resource;

import com.elrorio.util.crypto.StringCipher;
import com.elrorio.util.functional.Consumer;

import java.util.Properties;

public class PropertiesDecryptor extends Consumer<Object> {

    private final StringCipher cipher;
    private final Properties properties;

    public PropertiesDecryptor(StringCipher cipher, Properties properties) {
        this.cipher = cipher;
        this.properties = properties;
    }

    @Override
    public void accept(Object key) {
        String name = key.toString();
        properties.setProperty(name, cipher.decrypt(properties.getProperty(name)));
    }

}
