package unnamed;

/**
 * The Java structure parser over a Tokenizer. So far it holds the part that Tokenizer uses for the
 * expression embedded in a string template: parse(int[]) reads from the opening brace to the brace that
 * closes it and reports where that is. Building the structure tree (parse(), parseGroup(), getProgram()
 * and the operator tables that OperationFactory and FlaggedOperation serve) is still to be written.
 */
public class Compiler {

    private final Tokenizer tokenizer;
    private final Position position = new Position();

    public Compiler(TextSource2 context, char[] source, int length, String name, Dialect dialect) {
        tokenizer = new Tokenizer();
        tokenizer.reset(context, source, length, name, dialect);
    }

    public TokenizerBase getTokenizer() {
        return tokenizer;
    }

    /**
     * Reads an embedded expression: everything from the first opening brace to the brace that closes it,
     * with the braces inside balanced. The offset of the closing brace goes to endCursor[0].
     *
     * @throws ParseException when the text ends first or the tokenizer meets an error; the tokenizer
     *                        holds the message
     */
    public void parse(int[] endCursor) throws ParseException {
        int depth = 0;
        while (true) {
            int token = tokenizer.nextToken(position);
            if (token == 0 || tokenizer.getState() == 2) {
                if (tokenizer.getErrorMessage() == null) {
                    tokenizer.setError("'}' expected", position.start, position.start);
                }
                throw new ParseException(tokenizer.getErrorMessage());
            }
            if (token == '{') {
                depth++;
            } else if (token == '}' && depth > 0 && --depth == 0) {
                endCursor[0] = position.start;
                return;
            }
        }
    }
}
