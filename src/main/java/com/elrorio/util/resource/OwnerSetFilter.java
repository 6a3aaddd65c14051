/*
 * Predicate that accepts objects whose string form is in the owners collection of the held
 * OwnerNames; its only constructor is private.
 */
package com.elrorio.util.resource;

import com.elrorio.util.functional.Predicate;

class OwnerSetFilter extends Predicate<Object> {

    final OwnerNames ownerNames;

    private OwnerSetFilter(OwnerNames ownerNames) {
        this.ownerNames = ownerNames;
    }

    @Override
    public boolean test(Object o) {
        return ownerNames.owners.contains(o.toString());
    }
}
