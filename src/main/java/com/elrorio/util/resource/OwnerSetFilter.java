package com.elrorio.util.resource;

import com.elrorio.util.functional.Predicate;

class OwnerSetFilter extends Predicate<Object> {

    final Filters owner;

    private OwnerSetFilter(Filters owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(Object o) {
        return owner.owners.contains(o.toString());
    }
}
