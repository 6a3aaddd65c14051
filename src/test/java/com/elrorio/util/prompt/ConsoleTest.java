/*
 * Drives Console with a StringReader and a captured PrintStream in place of a terminal, and checks
 * the prompt text it writes, null at end of input, re-asking on choice prompts, AllCharsMatcher
 * filtering, and that masked prompts leave no masking thread running. The timeouts guard the tests
 * that read input, since a prompt that kept waiting would otherwise hang the run.
 */
package com.elrorio.util.prompt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConsoleTest {

    @Test
    @Timeout(10)
    void promptPrintsMessageAndReadsLinesUntilEndOfInput() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Console console = new Console(new StringReader("first\nsecond\n"), new PrintStream(out, true));

        assertEquals("first", console.prompt("> "));
        assertEquals("second", console.promptLine("? ", true));
        // With both lines used up, a further prompt returns null instead of blocking.
        assertNull(console.prompt("> "));
        // Input is not echoed, and only promptLine with true adds a line separator, so the output
        // starts "> ", "? ", the separator, then "> ".
        assertTrue(out.toString().startsWith("> ? " + System.lineSeparator() + "> "));
    }

    @Test
    @Timeout(10)
    void choicePromptEndsWithInput() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Console console = new Console(new StringReader("maybe\nyes\n"), new PrintStream(out, true));

        // "maybe" is not one of the choices, so the prompt asks again and returns "yes"; at end of
        // input it returns null.
        assertEquals("yes", console.promptUntilOneOf("(y/n) ", "yes", "no"));
        assertNull(console.promptUntilOneOf("(y/n) ", "yes", "no"));
    }

    @Test
    void allCharsMatcherSkipsValuesWithOtherCharacters() throws Exception {
        AllCharsMatcher digits = new AllCharsMatcher("0123456789", Matchable.ANY_POSITION);
        MatchTable table = new MatchTable(digits);

        // "abc" contains characters outside the digit set and is skipped, so the digits matcher is
        // left holding "42".
        table.match(new String[] {"abc", "42"});
        assertEquals("42", table.get(digits));
    }

    @Test
    @Timeout(20)
    void maskedPromptWithWaitingInputStopsItsMasker() throws Exception {
        // input from a pipe is there before the masking thread starts; every masker must still end
        StringBuilder lines = new StringBuilder();
        // Fifty rounds make it likely that a masker thread which fails to end shows up in the
        // count.
        for (int i = 0; i < 50; i++) {
            lines.append("secret").append(i).append('\n');
        }
        Console console = new Console(new StringReader(lines.toString()), new PrintStream(new ByteArrayOutputStream()));
        for (int i = 0; i < 50; i++) {
            assertEquals("secret" + i, console.promptMasked("password: "));
        }
        // Masker threads get up to 5 seconds to finish before the final count has to reach zero.
        long deadline = System.currentTimeMillis() + 5000;
        while (maskersRunning() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(0, maskersRunning());
    }

    /**
     * Counts live threads whose current stack holds a frame of InputMasker, taken from one
     * snapshot of all thread stacks.
     */
    private static long maskersRunning() {
        return Thread.getAllStackTraces().entrySet().stream()
            .filter(e -> e.getKey().isAlive())
            .filter(e -> java.util.Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().equals(InputMasker.class.getName())))
            .count();
    }
}
