/*
 * Builds and runs a small state machine that splits a template string into LiteralNode and
 * VariableNode objects. parse connects a TemplateScanner as token source to two content states and
 * two delimiter matchers through a transition table, and all of them share one node list. execute
 * then feeds tokens until the no-op sink is reached. The getter methods wrap that same list
 * without copying it, so evaluating a wrapper before execute finishes sees a partial list.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.Validation;
import com.elrorio.util.pipeline.NoOpState;
import com.elrorio.util.pipeline.Pipeline;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.State;
import com.elrorio.util.pipeline.Transition;
import com.elrorio.util.pipeline.TransitionTable;
import com.elrorio.util.pipeline.Transitions;

import java.util.LinkedList;
import java.util.List;

/**
 * Parses a string template into literal and variable nodes. Plain text is kept as
 * literals; a variable name is read from after the opening delimiter up to the
 * closing brace.
 */
public class TemplateParser extends Pipeline {

    /**
     * Shared with both content states, which append nodes in input order.
     */
    private final List<Node> nodes;
    /**
     * Pattern for the opening delimiter, computed once at class load by decode.
     */
    private static final String OPEN_DELIMITER = decode("");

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
                    key = 56;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static TemplateParser parse(String input) {
        List<Node> nodes = new LinkedList<Node>();
        // TextState sends each '$' to the open matcher, behind an OpenToken.
        TextState textState = new TextState('$', nodes);
        // ExpressionState treats each '}' as a possible close and sends it to closeMatcher.
        ExpressionState expressionState = new ExpressionState('}', nodes);
        DelimiterMatcher openMatcher = new DelimiterMatcher(OPEN_DELIMITER);
        // The closing pattern is one brace, so a match completes on the first matching character.
        DelimiterMatcher closeMatcher = new DelimiterMatcher("}");
        NoOpState noOpState = new NoOpState();
        // Each row reads from-state, token type, to-state. An OpenToken moves the text state to
        // openMatcher. That matcher returns to text on a TerminatorToken or a TextToken, and
        // TextState's CloseToken then enters the expression state. The expression side mirrors
        // this through closeMatcher and returns to text on a DollarToken. A FlushToken from either
        // content state leads to the no-op sink.
        TransitionTable transitions = new TransitionTable(
            new Transition(textState, CharToken.class, textState),
            new Transition(textState, EndToken.class, textState),
            new Transition(textState, FlushToken.class, noOpState),
            new Transition(textState, OpenToken.class, openMatcher),
            new Transition(textState, CloseToken.class, expressionState),
            new Transition(openMatcher, CharToken.class, openMatcher),
            new Transition(openMatcher, EndToken.class, openMatcher),
            new Transition(openMatcher, TerminatorToken.class, textState),
            new Transition(openMatcher, TextToken.class, textState),
            new Transition(expressionState, CharToken.class, expressionState),
            new Transition(expressionState, EndToken.class, expressionState),
            new Transition(expressionState, FlushToken.class, noOpState),
            new Transition(expressionState, DollarToken.class, textState),
            new Transition(expressionState, OpenToken.class, closeMatcher),
            new Transition(closeMatcher, CharToken.class, closeMatcher),
            new Transition(closeMatcher, EndToken.class, closeMatcher),
            new Transition(closeMatcher, TerminatorToken.class, expressionState),
            new Transition(closeMatcher, TextToken.class, expressionState)
        );
        // The scanner yields one CharToken per character and then EndToken.
        TemplateScanner source = new TemplateScanner(input);
        // textState is the start state and noOpState is the sink that ends the run.
        return new TemplateParser(transitions, source, textState, noOpState, nodes);
    }

    private TemplateParser(Transitions transitions, Source source, State initial, State sink, List<Node> nodes) {
        super(transitions, source, initial, sink);
        Validation.check(nodes);
        this.nodes = nodes;
    }

    public void execute()
        throws PipelineException {
        // A PipelineException raised by a state, such as an unterminated expression or an empty
        // name, propagates to the caller.
        run();
    }

    /**
     * Returns the live list, so callers see, and can change, the parser's own nodes.
     */
    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * Each call builds a new wrapper over the same list.
     */
    public ConcatNode getConcatNode() {
        return new ConcatNode(nodes);
    }

    public BooleanNode getBooleanNode() {
        return new BooleanNode(nodes);
    }

    public IntegerNode getIntegerNode() {
        return new IntegerNode(nodes);
    }
}
