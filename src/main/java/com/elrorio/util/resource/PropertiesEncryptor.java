package com.elrorio.util.resource;

import com.elrorio.util.crypto.StringCipher;
import com.elrorio.util.functional.Consumer;

import java.util.Properties;

public class PropertiesEncryptor extends Consumer<Object> {

    private final StringCipher encoder;
    private final Properties properties;

    public PropertiesEncryptor(StringCipher encoder, Properties properties) {
        this.encoder = encoder;
        this.properties = properties;
    }

    @Override
    public void accept(Object key) {
        String name = key.toString();
        properties.setProperty(name, encoder.encrypt(properties.getProperty(name)));
    }

}
