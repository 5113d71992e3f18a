package unnamed;

public final class FieldAccessExpression extends EvaluableExpression {

    private final LazyResolver objectExpr;
    private final LazyResolver valueExpr;

    final EvalContext evalContext;

    FieldAccessExpression(EvalContext context, LazyResolver objectExpr, LazyResolver valueExpr) {
        this.evalContext = context;
        this.objectExpr = objectExpr;
        this.valueExpr = valueExpr;
    }

    @Override
    public Result evaluate() throws EvaluationException {
       BooleanValue exprValue = (BooleanValue) evalContext.unbox(objectExpr.getResolved());
        if (exprValue.value)
            return null;
        if (valueExpr == null)
            throw new EvaluationException(evalContext, messages[0]);
        throw new EvaluationException(evalContext, messages[1] + valueExpr.getResolved().toText());
    }

    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u000f';
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(39, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
