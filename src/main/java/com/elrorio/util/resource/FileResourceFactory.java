/*
 * Factory that treats each source string as a file path and returns a FileResource for it.
 */
package com.elrorio.util.resource;

public class FileResourceFactory implements ResourceFactory<String> {

    @Override
    public ConfigSource create(String source) throws ResourceException {
        return new FileResource(source);
    }

    @Override
    public void dispose() {
    }
}
