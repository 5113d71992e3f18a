/*
 * Logical negation of a boolean expression. The result type is looked up from a decoded type name
 * and the node is flagged at construction; resolving unboxes the inner value and flips it.
 */
package unnamed;

public final class PinnedExpression extends LazyResolver {

    private final LazyResolver inner;
    final EvalContext evalContext;

    PinnedExpression(EvalContext context, LazyResolver inner, Position position) {
        super(position);
        this.inner = inner;
        this.evalContext = context;
        setType(evalContext.lookupType(labelKey));
        setFlagged(true);
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
        // The inner value is unboxed and cast to BooleanValue, so a non-boolean inner result fails
        // with ClassCastException.
        ValueWrapper value = evalContext.unbox(inner.getResolved());
        ((BooleanValue) value).negate();
        return value;
    }

    @Override
    public boolean computeCondition() {
        // Whether this node counts as a condition is whatever the inner expression reports.
        return inner.checkCondition();
    }

    /**
     * Decoded once at class load and used as the name of the result type.
     */
    private static final String labelKey = decode(97, toChars(""));

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
