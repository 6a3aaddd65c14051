package com.elrorio.util.resource;

import com.elrorio.util.crypto.StringCipher;
import com.elrorio.util.functional.Consumer;

import java.util.Properties;

public class PropertiesDecryptor extends Consumer<Object> {

    private final StringCipher encoder;
    private final Properties properties;

    public PropertiesDecryptor(StringCipher encoder, Properties properties) {
        this.encoder = encoder;
        this.properties = properties;
    }

    @Override
    public void accept(Object o) {
        String name = o.toString();
        properties.setProperty(name, encoder.decrypt(properties.getProperty(name)));
    }

}
