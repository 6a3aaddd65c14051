/*
 * A Predicate that accepts an address only if it is an instance of the InetAddress subclass it was
 * given.
 */
package com.elrorio.util.functional.filter;

import com.elrorio.util.functional.Predicate;

import java.net.InetAddress;

/** Accepts addresses of one class, such as {@link java.net.Inet4Address}. */
public class AddressClassFilter extends Predicate<InetAddress> {

    private final Class<? extends InetAddress> type;

    public AddressClassFilter(Class<? extends InetAddress> type) {
        this.type = type;
    }

    @Override
    public boolean test(InetAddress value) {
        // isInstance is false for null, so a null address is rejected, while instances of
        // subclasses of type are accepted.
        return type.isInstance(value);
    }
}
