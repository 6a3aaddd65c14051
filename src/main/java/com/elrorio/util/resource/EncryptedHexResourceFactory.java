/*
 * Factory decorator that gets a source from another string-keyed factory and wraps it in a
 * CipherResource whose key and IV are both derived from one hex key string.
 */
package com.elrorio.util.resource;

import com.elrorio.util.Preconditions;

public class EncryptedHexResourceFactory implements ResourceFactory<String> {

    private final ResourceFactory<String> factory;
    private final String key;

    public EncryptedHexResourceFactory(ResourceFactory<String> factory, String key) {
        Preconditions.checkNotNull(factory);
        this.factory = factory;
        Preconditions.checkNotNull(key);
        this.key = key;
    }

    @Override
    public ConfigSource create(String source) throws ResourceException {
        return CipherResource.createFromHex(factory.create(source), key);
    }

    @Override
    public void dispose() {
    }
}
