/*
 * Factory decorator that gets a source from another factory and wraps it in a CipherResource that
 * uses a fixed raw key and IV.
 */
package com.elrorio.util.resource;

import com.elrorio.util.Preconditions;

public class EncryptedResourceFactory implements ResourceFactory<String> {

    private final ResourceFactory<String> factory;
    private final byte[] key;
    private final byte[] iv;

    public EncryptedResourceFactory(ResourceFactory<String> factory, byte[] key, byte[] iv) {
        Preconditions.checkNotNull(factory);
        this.factory = factory;
        Preconditions.checkNotNull(key);
        this.key = key;
        Preconditions.checkNotNull(iv);
        this.iv = iv;
    }

    @Override
    public ConfigSource create(String source) throws ResourceException {
        // The 16-byte key and 8-byte IV lengths are checked here, on every create, and not in the
        // constructor.
        return CipherResource.create(factory.create(source), key, iv);
    }

    @Override
    public void dispose() {
    }

}
