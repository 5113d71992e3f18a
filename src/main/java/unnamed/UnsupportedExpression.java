/*
 * Placeholder expression for constructs the evaluator cannot handle. Resolving it always throws an
 * EvaluationException with a fixed message, while computeCondition reports true.
 */
package unnamed;

public class UnsupportedExpression extends LazyResolver {

    final EvalContext evalContext;

    protected UnsupportedExpression(EvalContext context, Position position) {
        super(position);
        this.evalContext = context;
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
        // No value is ever produced; the error is raised at resolve time, not at construction, so
        // the node can still be built and placed in a tree.
        throw new EvaluationException(evalContext, errorMessage);
    }

    @Override
    public boolean computeCondition() {
        return true;
    }

    /**
     * The message is decoded once when the class loads and shared by every instance.
     */
    private static final String errorMessage = decode(24, toChars(""));

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        // Each character is XORed with the key combined with a per-position mask that repeats
        // every seven characters.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
