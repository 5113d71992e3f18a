package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.EnumSet;
import java.util.List;

class LocalVariableNode extends DebugNode {
    private final String variableName;
    private boolean hasType;
    private boolean needsParens = true;
    private Type type;
    final JdiEvaluator factory;

    LocalVariableNode(JdiEvaluator factory, String variableName) {
        super(factory);
        this.factory = factory;
        this.variableName = variableName;
    }

    @Override
    public void setChildrenFrom(List<TypeParameter> recencyList, List<String> childList, String sig) {
    }

    @Override
    public JdiNodeInfo toDescriptor(boolean indexFilter, boolean showJdwpDetailsSev, boolean showValueClass, ColorRole role) {
        JdiNodeInfo nodeInfo = super.toDescriptor(indexFilter, showJdwpDetailsSev, showValueClass, role);
        nodeInfo.setExpression((needsParens) ? ("" + variableName + "") : variableName);
        if (!hasType)
            nodeInfo.addModifier(Flag.IS_ERROR);
        return nodeInfo;
    }

    @Override
    public void refresh() {
        final ThreadContext currentFrame = factory.getCurrentFrame();
        if (currentFrame == null) {
            return;
        }
        ValueInfo valueInfo = EvaluatorFactory.evaluate(null, variableName, currentFrame,
                factory.getVirtualMachine(), factory,
                null, null, null, false, false,
                EnumSet.of(EvalOption.FORCE_CLASS_LOADING),
                factory.lookupScope(currentFrame.getLocation()), null,
                factory.getEvaluationContext(), STRINGS[1],
                STRINGS[0], null);
        needsParens = !valueInfo.hasFlag(EvalFlag.DONT_NEED_PAREN);
        boolean modified = false;
        if (hasType) {
            modified = value == null ? valueInfo.getValue() != null :
                    !JdiUtil.sameValue(value, valueInfo.getValue());
        }
        value = valueInfo.getValue();
        type = valueInfo.getType();
        hasType = true;
        updateState(ColorRole.NOT_APPLICABLE, false, false, modified, null,
                null, null, null,
                null, false, null,
                null, NodeKind.CLASS);
    }

    @Override
    public Type getType() {
        if (type != null) {
            return type;
        }
        if (value == null) {
            return null;
        }
        return JdiUtil.typeOf(value);
    }

    @Override
    public String getDisplayValue() {
        return null;
    }

    @Override
    public String getTypeDescription(List<TypeParameter> specialResolvers,
                                     List<TypeParameter> exceptionResolvers, ReferenceType ref) {
        StringBuilder builder = new StringBuilder();
        String typeString = null;
        Type curType = getRuntimeType();
        if (curType != null) {
            typeString = JdiUtil.nameOf(curType);
        }
        if (typeString == null && value != null) {
            typeString = JdiUtil.valueTypeName(value);
        }
        String sig = getTypeSignature();
        if (sig != null) {
            StringBuilder sb = new StringBuilder();
            SignatureReader.appendSignature(sig, 0, sig.length(), null, sb, null, false, specialResolvers, 1);
            builder.append(sb);
        }
        else if (typeString != null) {
            builder.append(typeString);
        }
        return builder.toString();
    }

    private static final String[] STRINGS;
    // Decodes the packed string constants.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0004';
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(16, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
