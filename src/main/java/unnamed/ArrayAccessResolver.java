/*
 * Evaluates to the length of an array. It resolves the wrapped resolver, expects an array
 * reference, and wraps that array's length as an int value whose type is looked up once at
 * construction. Because computeCondition returns false, LazyResolver never caches the result, so
 * each getResolved call reads the length again.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayAccessResolver extends LazyResolver {
    private final LazyResolver inner;
    final EvalContext evalContext;
    /**
     * Built once at class load by running decodeString over the chars returned by toXorChars.
     */
    private static final String lookupKey = decodeString(73, toXorChars(""));

    ArrayAccessResolver(EvalContext evalContext, LazyResolver inner, Position position) {
        super(position);
        this.evalContext = evalContext;
        this.inner = inner;
        this.setType(evalContext.findType(lookupKey));
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
        // A ClassCastException is thrown if the inner resolver's result is not an ArrayResult.
        ArrayResult arrayResult = (ArrayResult) this.inner.getResolved();
        if (arrayResult.reference == null) {
            throw new EvaluationException(this.evalContext, this.evalContext.errorMessage());
        }
        int length = JdiUtils.arrayLength((ArrayReference) arrayResult.reference);
        return new IntValue(this.evalContext, length);
    }

    @Override
    public boolean computeCondition() {
        return false;
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 68;
        }
        return chars;
    }

    private static String decodeString(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            // The key byte cycles through seven values by position, and each char is XORed with
            // key ^ that byte. For example, index 8 takes case 1, so with key 73 its mask is 73 ^
            // 25 = 80.
            int keyByte = switch (i % 7) {
                case 0 -> 40;
                case 1 -> 25;
                case 2 -> 24;
                case 3 -> 16;
                case 4 -> 65;
                case 5 -> 56;
                default -> 68;
            };
            data[i] = (char) (data[i] ^ (key ^ keyByte));
        }
        return new String(data).intern();
    }
}
