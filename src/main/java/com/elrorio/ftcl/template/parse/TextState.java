package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.State;

import java.util.List;

/**
 * Text is buffered until the opening delimiter has been matched or the input
 * ends (at which point it is flushed as a literal node).
 */
public class TextState extends State implements CharVisitor,
                                                DollarVisitor,
                                                TerminatorVisitor,
                                                TextVisitor,
                                                EndVisitor {

    private final char delimiter;
    private final List<Node> nodes;
    private final StringBuilder buffer;

    public TextState(char delimiter, List<Node> nodes) {
        this.delimiter = delimiter;
        Validation.check(nodes);
        this.nodes = nodes;
        buffer = new StringBuilder();
    }

    /**
     * If the delimiter is encountered, enqueue an open token followed by the char
     * itself for the delimiter matcher. Otherwise just append to the buffer.
     */
    public void visitChar(CharToken token, Source source)
        throws PipelineException {
        char c = token.value;
        if (c == delimiter) {
            source.enqueue(new OpenToken());
            source.enqueue(token);
        } else {
            buffer.append(c);
        }
    }

    public void visitDollar(DollarToken token, Source source) throws PipelineException {
    }

    /**
     * Opening delimiter matched, add text node and push new close token.
     */
    public void visitTerminator(TerminatorToken token, Source source) throws PipelineException {
        flushText();
        source.enqueue(new CloseToken());
    }

    public void visitText(TextToken token, Source source) throws PipelineException {
        buffer.append(token.text);
    }

    public void visitEnd(EndToken token, Source source) throws PipelineException {
        flushText();
        source.enqueue(new FlushToken());
    }

    private void flushText() {
        String text = buffer.toString();
        // covers two cases, one at end of buffer, and when directly followed by possible delimiter
        if (text.length() > 0) {
            nodes.add(new LiteralNode(text));
        }
        buffer.setLength(0);
    }
}
