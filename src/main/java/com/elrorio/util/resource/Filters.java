package com.elrorio.util.resource;

import java.util.Set;

/** Holds the owner names that {@link OwnerSetFilter} accepts. */
class Filters {

    final Set<String> owners;

    Filters(Set<String> owners) {
        this.owners = owners;
    }
}
