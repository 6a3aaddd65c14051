/*
 * Creates a ConfigSource from a source description; dispose releases the factory.
 */
package com.elrorio.util.resource;

/** Makes a {@link ConfigSource} from a description of its source. */
public interface ResourceFactory<S> {

    ConfigSource create(S source) throws ResourceException;

    void dispose();
}
