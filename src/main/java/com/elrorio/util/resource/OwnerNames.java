/*
 * Package-private holder that passes a set of owner names as a single field.
 */
package com.elrorio.util.resource;

import java.util.Set;

/** Holds the owner names that {@link OwnerSetFilter} accepts. */
class OwnerNames {

    final Set<String> owners;

    OwnerNames(Set<String> owners) {
        this.owners = owners;
    }
}
