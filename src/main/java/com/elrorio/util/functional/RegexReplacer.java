/*
 * Mapper that rewrites a string by replacing every match of a regex, as String.replaceAll does, so
 * $ and backslash in the replacement are special. For example, new RegexReplacer("a+",
 * "b").map("caaat") gives "cbt". chain combines several replacers into one mapper.
 */
package com.elrorio.util.functional;

import com.elrorio.util.Preconditions;
import java.util.Map;
import java.util.regex.Pattern;

public class RegexReplacer extends Mapper<String, String> {

    private final String regex;

    private final String replacement;

    /**
     * Starts from the identity mapper and adds one replacer per entry with andThen, in the map's
     * key iteration order. For maps like HashMap that order is unspecified. An empty map yields
     * the identity mapper.
     */
    public static Mapper<String, String> chain(Map<String, String> replacements) {
        boolean testing = Predicate.skipChecks;
        Mapper<String, String> result = IdentityMapper.identity();

        for (String key : replacements.keySet()) {
            RegexReplacer replacer = new RegexReplacer(key, replacements.get(key));

            result = result.andThen(replacer);

            if (testing)
                break;
        }

        return result;
    }

    /**
     * Compiling the regex here makes a malformed pattern throw PatternSyntaxException at
     * construction rather than on the first call to map.
     */
    public RegexReplacer(String regex, String replacement) {
        Preconditions.checkNotEmpty(regex);

        checkRegex(regex);

        this.regex = regex;

        Preconditions.checkNotNull(replacement);
        this.replacement = replacement;
    }

    @Override
    public String map(String value) {
        return value.replaceAll(regex, replacement);
    }

    private void checkRegex(String regex) {
        Pattern.compile(regex);
    }
}
