/*
 * A Predicate over InetAddress that returns true for every address, null included.
 */
package com.elrorio.util.functional;

import java.net.InetAddress;

/** Accepts every address. */
public class AllAddresses extends Predicate<InetAddress> {

    @Override
    public boolean test(InetAddress value) {
        return true;
    }
}
