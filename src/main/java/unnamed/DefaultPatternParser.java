package unnamed;

/**
 * The layout costs of tokens for a language without a table of its own (CharPropertyTable reads them),
 * indexed by token code: every token costs 1 except the brackets, which cost half, and the separators
 * and the end of input, which cost nothing; no token scores or is flagged.
 */
final class DefaultPatternParser {
    /**
     * Every token code must stay below this, or the tables throw on indexing.
     */
    private static final int TOKEN_COUNT = 400;

    static final boolean[] flags = new boolean[TOKEN_COUNT];
    static final double[] scores = new double[TOKEN_COUNT];
    static final double[] costs = new double[TOKEN_COUNT];

    static {
        java.util.Arrays.fill(costs, 1.0);
        for (char c : new char[] {'(', ')', '[', ']'}) {
            // Chars index the tables by their code, for example '(' at 40. All of these are below
            // TOKEN_COUNT.
            costs[c] = 0.5;
        }
        for (char c : new char[] {'\0', '{', '}', ';', ':', ',', '.'}) {
            // '\0' at code 0 is the end of input.
            costs[c] = 0.0;
        }
    }

    private DefaultPatternParser() {
    }
}
