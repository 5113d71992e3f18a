package unnamed;

import java.util.EnumSet;

public class JdiNodeInfo implements ValueNode3
{
    private final DebugNode source;
    private boolean required;
    private boolean useSourceName;
    private boolean useCustomName;
    private ColorRole kind = ColorRole.MARKER;
    private String expression;
    private String typeName;
    private String displayType;
    private String displayValue;
    private String defaultType;
    private final EnumSet<Flag> modifiers = EnumSet.noneOf(Flag.class);
    private final EnumSet<Modifier> flags = EnumSet.noneOf(Modifier.class);
    private Label valueType;
    private String signature;
    private int index = 10;
    private int width;
    private int height;
    private boolean primitive;

    public JdiNodeInfo(DebugNode source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof JdiNodeInfo) {
            return source.equals( ((JdiNodeInfo)o).source);
        }
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
    }

    @Override
    public void setVisible(boolean v) {
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public EnumSet<Modifier> getFlags() {
        return flags.clone();
    }

    @Override
    public String getTypeName() {
        return displayType;
    }

    @Override
    public String getDisplayName() {
        return displayValue;
    }

    @Override
    public EnumSet<Flag> getStates() {
        return modifiers.clone();
    }

    @Override
    public String formatChild(String parentName, ValueNode3 parentValue) {
        if (expression == null) {
            return null;
        }
        if ((required) && (parentValue == null)) {
            return null;
        }
        String typeAndName;
        if (useCustomName) {
            typeAndName = typeName;
        } else {
            typeAndName = "";
            if (parentName != null) {
                typeAndName = parentName;
            }
        }
        String value;
        if (useSourceName) {
            if (displayType != null) {
                value = STRINGS[0] + displayType + STRINGS[3] + expression;
            } else {
                value = STRINGS[2] + expression;
            }
        } else {
            value = expression;
        }
        if ((useCustomName) || ((parentName != null) && (!expression.startsWith("")))) {
            typeAndName = typeAndName + "";
        }
        if (parentValue != null) {
            JdiNodeInfo parent = (JdiNodeInfo)parentValue;
            if (parent.modifiers.contains(Flag.MASKED)) {
                String parentCast = parent.typeName;
                if (parentCast == null) {
                    parentCast = defaultType;
                }
                String suffix = "";
                if (parentCast.indexOf(46) >= 0) {
                    suffix = STRINGS[1];
                }
                return STRINGS[5] + suffix + parentCast + STRINGS[4] + typeAndName + value + "";
            }
        }
        return typeAndName + value;
    }

    @Override
    public ColorRole getContext() {
        return kind;
    }

    @Override
    public String getText() {
        return signature;
    }

    @Override
    public TypeKind getLocation() {
        return primitive ? TypeKind.PRIMITIVE : TypeKind.OBJECT;
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public DelimitedString getPresentation() {
        return new DelimitedString(valueType.value());
    }

    @Override
    public String toString() {
        return valueType.value();
    }

    public DebugNode getSource()
    {
        return source;
    }

    void addFlag(Modifier modifier) {
        flags.add(modifier);
    }

    void addModifier(Flag modification)
    {
        modifiers.add(modification);
    }

    String getDefaultType() {
        return defaultType;
    }

    void setDisplayType(String type) {
        displayType = type;
    }

    void setTypeName(String type) {
        typeName = type;
    }

    void setDisplayValue(String value) {
        displayValue = value;
    }

    void setExpression(String expression) {
        this.expression = expression;
    }

    void setUseSourceName(boolean set) {
        useSourceName = set;
    }

    void setPrimitive(boolean set) {
        primitive = set;
    }

    void setDefaultType(String type) {
        defaultType = type;
    }

    void setRequired(boolean required) {
        this.required = required;
    }

    void setUseCustomName(boolean set) {
        useCustomName = set;
    }

    void setValueType(Label type) {
        valueType = type;
    }

    void setKind(ColorRole kind) {
        this.kind = kind;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    private static final String[] STRINGS;
    // Decodes the packed string constants; the second packed group uses another key.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0007';
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(30, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }
        packed = "";
        length = "".length();
        partLength = '\u0002';
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(9, toXorChars(packed.substring(position, position + partLength)));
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
            chars[0] ^= 0x61;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
