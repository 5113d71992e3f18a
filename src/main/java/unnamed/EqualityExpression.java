package unnamed;

public final class EqualityExpression extends BinaryCondition {
    final EvalContext evalContext;

    private static final String[] operatorNames;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(21, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        operatorNames = decoded;
    }

    EqualityExpression(EvalContext context, LazyResolver left, LazyResolver right, String operator, Position position) {
        super(left, right, operator, position, false);
        this.evalContext = context;
        setType(evalContext.lookupType(operatorNames[2]));
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
        BooleanValue leftVal = (BooleanValue) evalContext.unbox(left.getResolved());

        if (label.equals(operatorNames[1])) {
            if (!leftVal.value) {
                return new BooleanValue(evalContext, false);
            }
        } else if (label.equals(operatorNames[0]) && leftVal.value) {
            return new BooleanValue(evalContext, true);
        }

        BooleanValue rightVal = (BooleanValue) evalContext.unbox(right.getResolved());
        return new BooleanValue(evalContext, rightVal.value);
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
