package unnamed;

import solsavo.viewer.jgrdi.Type;

class NewObjectNode extends ValueNode5 {
    private PlaceholderType type;

    final DebugWindow window;

    private static final String[] strings;

    // Display strings are stored masked and decoded once when the class loads.
    static {
        String[] values = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u000b';
        int index = -1;
        while (true) {
            index++;
            values[count++] = decode(108, toChars(packed.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(index);
        }
        strings = values;
    }

    NewObjectNode(DebugWindow window, ValueNode5 parent) {
        super(window, parent);
        this.window = window;
    }

    @Override
    public boolean expand(DebugSession session, ItemCollection<ValueNode3> target, boolean autoSelect, boolean preferExpanded) {
        if (this.value != null) {
            return super.expand(session, target, autoSelect, preferExpanded);
        }

        if (this.type == null) {
            if (target != null) {
                target.removeAllChildren();
            }

            return false;
        }

        return false;
    }

    @Override
    public boolean isSelectable() {
        return this.value != null;
    }

    @Override
    public ValueNode6 createView(DebugSession session, boolean synthetic, boolean inaccessible, boolean changed, ColorRole marker) {
        ValueNode6 view = super.createView(session, synthetic, inaccessible, changed, marker);
        if (this.value == null) {
            if (this.type != null) {
                view.setText(this.type.getName(session));
            }

            view.setNullable(true);
            view.addModifier(Modifier.CATEGORY_CREATE_INVOKE);
            view.addModifier(Modifier.INVOKE);
            view.addModifier(Modifier.CREATE);
            view.addModifier(Modifier.CREATE_ARRAY);
            view.addModifier(Modifier.TYPE_VIEW);
        } else {
            view.setText(strings[1]);
        }

        return view;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public String getTypeName(DebugSession context) {
        return this.type == null ? null : this.type.getName(context);
    }

    @Override
    public StringWrapper getLabelStyle() {
        return new StringWrapper(strings[0]);
    }

    @Override
    public String getDisplayValue(PlaceholderType owner) {
        return this.value == null ? strings[2] : this.value.getOwnerName();
    }

    @Override
    public boolean isNamed() {
        return this.value != null;
    }

    @Override
    public void prepare(DebugSession session) {
        this.value = session.getThisObject();
    }

    @Override
    protected String getDefaultString() {
        return this.value == null ? null : super.getDefaultString();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    // Each character is XORed with the seed and a key that repeats every seven positions.
    private static String decode(int seed, char[] chars) {
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 60;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 80;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        return new String(chars).intern();
    }
}
