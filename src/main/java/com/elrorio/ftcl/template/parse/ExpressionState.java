/*
 * Collects a variable name between the opening delimiter and the closing brace and adds it to the
 * shared node list as a VariableNode. Characters other than the delimiter build the name. A
 * delimiter character is requeued behind an OpenToken so the close matcher can confirm it. The
 * matcher answers with a TextToken carrying partial text or with a TerminatorToken. On the
 * terminator the name is stored and a DollarToken hands control back to the text state; reaching
 * the end of input here, or closing an empty name, fails the parse.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.State;

import java.util.List;

/**
 * Works similar to {@link TextState}.
 */
public class ExpressionState extends State implements CharVisitor,
                                                      BraceVisitor,
                                                      TerminatorVisitor,
                                                      TextVisitor,
                                                      EndVisitor {

    /**
     * Character that starts a possible close; TemplateParser passes '}'.
     */
    private final char delimiter;
    /**
     * Shared with TextState, so literal and variable nodes land in one list in input order.
     */
    private final List<Node> nodes;
    private final StringBuilder buffer;
    /**
     * Error messages: the first is used when input ends inside an expression, the second when the
     * name is empty.
     */
    private static final String[] STRINGS = {decode(""), decode("")};

    public ExpressionState(char delimiter, List<Node> nodes) {
        this.delimiter = delimiter;
        Validation.check(nodes);
        this.nodes = nodes;
        buffer = new StringBuilder();
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * If the delimiter is encountered, enqueue an open token followed by the char
     * itself for the next delimiter matchup. Else just append char to the text buffer.
     */
    public void visitChar(CharToken token, Source source) throws PipelineException {
        char c = token.value;
        if (c == delimiter) {
            // The OpenToken must come first so the table switches to the close matcher, and resets
            // its position, before the character itself reaches it.
            source.enqueue(new OpenToken());
            source.enqueue(token);
        } else {
            buffer.append(c);
        }
    }

    public void visitBrace(CloseToken token, Source source) throws PipelineException {
    }

    public void visitTerminator(TerminatorToken token, Source source) throws PipelineException {
        // Storing the name before enqueuing the DollarToken keeps it in this state; the
        // DollarToken then switches back to text.
        flushText();
        source.enqueue(new DollarToken());
    }

    public void visitText(TextToken token, Source source) throws PipelineException {
        // Text the close matcher gives back after a mismatch becomes part of the name.
        buffer.append(token.text);
    }

    public void visitEnd(EndToken token, Source source) throws PipelineException {
        // An unterminated expression fails the whole parse.
        throw new PipelineException(STRINGS[0]);
    }

    private void flushText() throws PipelineException {
        String name = buffer.toString();
        // For example, a close that follows the opening delimiter directly leaves the buffer empty
        // and fails here instead of adding a nameless variable.
        if (name.length() == 0) {
            throw new PipelineException(STRINGS[1]);
        }
        nodes.add(new VariableNode(name));
        // Clearing matters because one instance serves every expression in the template.
        buffer.setLength(0);
    }
}
