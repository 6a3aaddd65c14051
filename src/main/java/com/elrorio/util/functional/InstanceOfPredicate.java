package com.elrorio.util.functional;

public class InstanceOfPredicate<F> extends BiPredicate<F, Class> {

    public static <T> BiPredicate<T, Class> instanceOf() {
        return new InstanceOfPredicate<T>();
    }

    @Override
    public boolean test(F t, Class u) {
        return u.isInstance(t);
    }
}
