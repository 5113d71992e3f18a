package unnamed;

import solsavo.viewer.jgrdi.Type;

class ResultNode extends ValueNode5 {
    private final PlaceholderType type;

    final DebugWindow window;

    private static final String[] strings;

    // Display strings are stored masked and decoded once when the class loads.
    static {
        String[] values = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0003';
        int index = -1;
        while (true) {
            index++;
            values[count++] = decode(9, toChars(packed.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(index);
        }
        strings = values;
    }

    ResultNode(DebugWindow window, ValueNode5 parent, SymbolInfo value) {
        super(window, parent);
        this.window = window;
        this.value = value;
        this.type = this.value.getOwner();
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
            view.setNullable(true);
            view.addModifier(Modifier.CATEGORY_CREATE_INVOKE);
            view.addModifier(Modifier.INVOKE);
            view.addModifier(Modifier.CREATE);
            view.addModifier(Modifier.CREATE_ARRAY);
            view.addModifier(Modifier.TYPE_VIEW);
        }

        view.setText(this.value.getPath());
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
        String html = Newlines.escape((CharSequence) this.value.getPath());
        return new StringWrapper(strings[0] + html + strings[2]);
    }

    @Override
    public String getDisplayValue(PlaceholderType owner) {
        return strings[1];
    }

    @Override
    protected String getDefaultString() {
        return this.value == null ? null : super.getDefaultString();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    // Each character is XORed with the seed and a key that repeats every seven positions.
    private static String decode(int seed, char[] chars) {
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 34;
                    break;
                case 4:
                    key = 125;
                    break;
                case 5:
                    key = 15;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        return new String(chars).intern();
    }
}
