/*
 * Tests a value against a class with Class.isInstance. A null value gives false, and instances of
 * subclasses match.
 */
package com.elrorio.util.functional;

public class InstanceOfPredicate<F> extends BiPredicate<F, Class> {

    public static <T> BiPredicate<T, Class> instanceOf() {
        return new InstanceOfPredicate<T>();
    }

    @Override
    public boolean test(F value, Class type) {
        return type.isInstance(value);
    }
}
