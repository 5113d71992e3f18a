/*
 * Node whose declared type is found through a fixed key when it is built, and whose flag is read
 * from the wrapped node. Evaluation reads the wrapped node's cached value, converts it through the
 * context, and flips it.
 */
package unnamed;

final class ExpressionWrapper extends CachedLookup {
    private final CachedLookup delegate2;
    final EvaluationContext context;
    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final String lookupKey = decodeString(106, decodeChars(""));

    ExpressionWrapper(EvaluationContext context, CachedLookup delegate2, EvalOptions options) {
        super(options);
        this.context = context;
        this.delegate2 = delegate2;

        setDeclaredType(context.findType(lookupKey));
        // The constructor sets the flag to true, while computeFlag below reports the delegate's
        // flag.
        setFlag(true);
    }

    // Converts the operand to a boolean and negates it.
    @Override
    public TypedValue2 computeValue() throws EvaluationException2, AssignmentException {
        TypedValue2 result = context.toBoolean(delegate2.getCachedValue());
        ((BooleanValue2) result).toggle();

        return result;
    }

    @Override
    public boolean computeFlag() throws AssignmentException {
        // The flag comes straight from the wrapped node.
        return delegate2.isFlagSet();
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '1';
        }

        return chars;
    }

    // XORs every char with the key and a mask that repeats every seven chars.
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int step = i % 7;
            chars[i] = (char)(chars[i] ^ (key ^ (step != 0 ? (step != 1 ? (step != 2 ? (step != 3 ? (step != 4 ? (step != 5 ? 49 : 89) : 109) : 90) : 37) : 3) : 60)));
        }

        String decoded = new String(chars);
        return decoded.intern();
    }
}
