/*
 * Parses strings with TemplateParser and evaluates the nodes against a context that holds one key,
 * checking that text without an opening delimiter stays a single literal. parsed() calls parse and
 * then execute, in that order, before any node getter is used; the same result can then be read as
 * concatenated text, as a boolean or as an integer.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.ftcl.template.strings.Context;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Text without the opening delimiter. The delimiter itself is a hidden string, blank now, so any
 * '$' stops in DelimiterMatcher.visitChar (pattern.charAt(0)) via TemplateParser's OPEN_DELIMITER.
 */
class TemplateParserTest {

    /**
     * Map.of(...)::get serves as the Context; the texts here reference no variables, so its one
     * entry is never looked up.
     */
    private final Context context = Map.of("unused", "x")::get;

    private static TemplateParser parsed(String text) throws Exception {
        TemplateParser parser = TemplateParser.parse(text);
        parser.execute();
        return parser;
    }

    @Test
    void textBecomesOneLiteralAndEvaluatesAsStringBooleanAndInteger() throws Exception {
        // Braces alone are not a delimiter, so {dir} stays literal text.
        TemplateParser parser = parsed("upload {dir}/a.txt");
        assertEquals(1, parser.getNodes().size());
        assertInstanceOf(LiteralNode.class, parser.getNodes().get(0));
        assertEquals("upload {dir}/a.txt", parser.getConcatNode().evaluate(context));

        assertTrue(parsed("true").getBooleanNode().evaluate(context));
        assertEquals(42, parsed("42").getIntegerNode().evaluate(context));
    }

    @Test
    void emptyTextGivesNoNodesAndNonNumberFailsAsInteger() throws Exception {
        // Empty text gives no nodes, and concatenating no nodes evaluates to the empty string.
        assertTrue(parsed("").getNodes().isEmpty());
        assertEquals("", parsed("").getConcatNode().evaluate(context));
        // 4x2 is not a whole number, so integer evaluation fails with TemplateException instead of
        // reading the leading 4.
        assertThrows(TemplateException.class, () -> parsed("4x2").getIntegerNode().evaluate(context));
    }
}
