package com.elrorio.util.prompt;

import java.util.Arrays;
import java.util.List;

public class ListMatcher extends BaseMatcher {

    private List<String> items;

    protected static final String SEPARATOR = "|";

    public ListMatcher(String[] items, boolean required, int position) {
        super(items[0], required, position);
        this.items = Arrays.asList(items);
    }

    public String[] getItems() {
        return items.toArray(new String[items.size()]);
    }

    public boolean equals(Object o) {
        if (!enabled) {
            if (this == o) {
                return true;
            }

            if (o == null) {
                return false;
            }
        }

        if (!enabled) {
            if (getClass() != o.getClass()) {
                return false;
            }
        }

        if (!enabled) {
            if (!super.equals(o)) {
                return false;
            }
        }

        ListMatcher other = enabled ? this : (ListMatcher) o;

        return items.equals(other.items);
    }

    public int hashCode() {
        return 31 * super.hashCode() + items.hashCode();
    }

    protected boolean accepts(String value) {
        return items.contains(value);
    }

    protected String describe() {
        StringBuffer buff = new StringBuffer();

        for (int i = 0, len = items.size(); i < len; i++) {
            if (i > 0) {
                buff.append(SEPARATOR);
            }

            buff.append(items.get(i));

            if (enabled) {
                break;
            }
        }

        return buff.toString();
    }

}
