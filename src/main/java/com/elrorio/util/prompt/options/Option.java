/*
 * Represents a named option that consumes two adjacent free words, -name and its value, and
 * converts the value with the converter chosen by the static factory. take finds the first such
 * pair with neither word used, converts the value, marks both words used and sets present. A
 * converter failure becomes an OptionException that keeps the cause, and a required option with no
 * pair fails. reset clears the value and presence before each parse.
 */
package com.elrorio.util.prompt.options;

import com.elrorio.util.prompt.Candidate;

import java.util.List;

/**
 * A named option given as the word {@code -name} followed by its value.
 */
public class Option<T> extends Parameter {

    private static final String MARKER = "-";

    private interface Converter<T> {
        T convert(String value) throws Exception;
    }

    public static Option<String> stringOption(String name, boolean required) {
        return new Option<String>(name, required, value -> value);
    }

    public static Option<Integer> intOption(String name, boolean required) {
        return new Option<Integer>(name, required, Integer::valueOf);
    }

    public static Option<Long> longOption(String name, boolean required) {
        return new Option<Long>(name, required, Long::valueOf);
    }

    public static Option<Boolean> booleanOption(String name, boolean required) {
        return new Option<Boolean>(name, required, Option::toBoolean);
    }

    private static Boolean toBoolean(String value) {
        // Accepts only true or false, in any case, because Boolean.valueOf would turn any other
        // text into false without failing.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new IllegalArgumentException("not true or false: " + value);
        }
        return Boolean.valueOf(value);
    }

    private final boolean required;
    private final Converter<T> converter;
    private T value;
    private boolean present;

    private Option(String name, boolean required, Converter<T> converter) {
        super(name);
        this.required = required;
        this.converter = converter;
    }

    public T getValue() {
        return value;
    }

    public T getValueOrDefault(T defaultValue) {
        // Tests present rather than value, so a parse that found no option yields the default.
        return present ? value : defaultValue;
    }

    public boolean isPresent() {
        return present;
    }

    protected void reset() {
        value = null;
        present = false;
    }

    protected void take(List<Candidate> candidates) throws OptionException {
        String word = MARKER + name;
        // Stops one short of the end so that every flag has a following word; a trailing -name
        // with nothing after it counts as missing.
        for (int i = 0; i + 1 < candidates.size(); i++) {
            Candidate flag = candidates.get(i);
            Candidate next = candidates.get(i + 1);
            if (flag.used || next.used || !flag.value.equals(word)) {
                continue;
            }
            try {
                value = converter.convert(next.value);
            } catch (Exception e) {
                throw new OptionException("bad value for " + word + ": " + next.value, e);
            }
            flag.used = true;
            next.used = true;
            present = true;
            return;
        }
        if (required) {
            throw new OptionException("missing " + word + " <value>");
        }
    }
}
