/*
 * Contract for one scanning pass over an index range of character arrays, given incoming and
 * current lexer states and a listener, that returns a new lexer state.
 */
package unnamed;

public interface Scanner {
    LexState scan(TextSource2 context, char[] charTokens, 
                                char[] input, int minIndex, 
                                int maxIndex, LexState state, 
                                LexState currentState, ErrorListener listener);
}
