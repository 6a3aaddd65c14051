package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.State;

/**
 * Characters are only streamed out on encountering a non-matching character - or
 * at the end of the stream. The full delimiter token is buffered in this way.
 */
public class DelimiterMatcher extends State implements StartVisitor, CharVisitor, EndVisitor {

    private final String pattern;
    private int position;

    public DelimiterMatcher(String pattern) {
        Validation.check(pattern);
        this.pattern = pattern;
    }

    public void visitStart(OpenToken token, Source source) throws PipelineException {
        position = 0;
    }

    /**
     * Outcomes:
     * <br/><br/>
     * <ol>
     *  <li>Match prolongs - so no further action needed</li>
     *  <li>Mismatch occurred - flush the matched portion and the new char that caused mismatch</li>
     *  <li>Terminator found - match complete</li>
     * </ol>
     */
    public void visitChar(CharToken token, Source source) throws PipelineException {
        char c = token.value;
        if (c != pattern.charAt(position)) {
            source.enqueue(new TextToken(pattern.substring(0, position)));
            source.enqueue(token);
        } else if (++position == pattern.length()) {
            source.enqueue(new TerminatorToken());
        }
    }

    public void visitEnd(EndToken token, Source source) throws PipelineException {
        // flush what has been matched so far
        source.enqueue(new TextToken(pattern.substring(0, position)));
    }
}
