/*
 * Binary operation whose result type ignores both operand types and is always the type found under
 * a key decoded once at class load. It passes null as the middle operand and false as the last
 * argument to AbstractBinaryOp.
 */
package unnamed;

import com.sun.jdi.Type;

public final class TypeBinaryOp extends AbstractBinaryOp {
    final EvalContext evalContext;

    private static final String typeKey = decodeString(98, toXorChars(""));

    TypeBinaryOp(EvalContext evalContext, LazyResolver left, LazyResolver right, String label, Position position) {
        super(evalContext, left, null, right, label, position, false);
        this.evalContext = evalContext;
    }

    @Override
    public Type resolveType(Type left, Type right) {
        return this.evalContext.findType(typeKey);
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 27;
        }
        return chars;
    }

    private static String decodeString(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            // Each char is XORed with key ^ a byte chosen by position mod 7; with key 98, index 0
            // uses 98 ^ 75 = 41.
            int keyByte = switch (i % 7) {
                case 0 -> 75;
                case 1 -> 41;
                case 2 -> 85;
                case 3 -> 127;
                case 4 -> 83;
                case 5 -> 83;
                default -> 27;
            };
            data[i] = (char) (data[i] ^ (key ^ keyByte));
        }
        return new String(data).intern();
    }
}
