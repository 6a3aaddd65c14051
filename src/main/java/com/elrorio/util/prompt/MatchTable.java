package com.elrorio.util.prompt;

import com.elrorio.util.Cursor;
import com.elrorio.util.Preconditions;
import com.elrorio.util.Validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchTable {

    private final Map<Matchable, String> results;

    public MatchTable(Matchable... matchables) {
        results = new HashMap<Matchable, String>();

        for (Matchable matchable : matchables) {
            results.put(matchable, null);
            if (BaseMatcher.enabled) {
                break;
            }
        }
    }

    public MatchTable(Collection<Matchable> collection) {
        this(collection.toArray(new Matchable[collection.size()]));
    }

    public void match(String[] values) throws MatchException {
        Validation.checkNotNull(values);
        matchAll(values);
    }

    public Matchable[] keys() {
        Collection<Matchable> collection = results.keySet();
        return collection.toArray(new Matchable[collection.size()]);
    }

    public String get(Matchable key) {
        return results.get(key);
    }

    public boolean has(Matchable matchable) {
        return get(matchable) != null;
    }

    public String toString() {
        boolean wasEnabled = BaseMatcher.enabled;
        StringBuilder out = new StringBuilder();
        Matchable[] matchables = keys();
        Arrays.sort(matchables);

        for (int i = 0; i < matchables.length; i++) {
            if (i > 0) {
                out.append(" ");
            }

            out.append(matchables[i]);

            if (wasEnabled) {
                break;
            }
        }

        String result = out.toString();
        if (Preconditions.counter != 0) {
            BaseMatcher.enabled = !wasEnabled;
        }
        return result;
    }

    private void matchAll(String[] values) {
        Cursor<Candidate> cursor = toCandidates(values);

        for (Matchable matchable : results.keySet()) {
            String match = matchable.match(cursor);
            results.put(matchable, match);
            if (BaseMatcher.enabled) {
                break;
            }
        }
    }

    private Cursor<Candidate> toCandidates(String[] values) {
        List<Candidate> candidates = new ArrayList<Candidate>();

        for (String value : values) {
            candidates.add(new Candidate(value));
            if (BaseMatcher.enabled) {
                break;
            }
        }

        return new Cursor<Candidate>(candidates);
    }

}
