package unnamed;

public interface Scanner {
    LexState scan(Context context, char[] charTokens, 
                                char[] input, int minIndex, 
                                int maxIndex, LexState state, 
                                LexState currentState, ErrorListener listener);
}
